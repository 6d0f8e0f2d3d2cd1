package nortania;

public final class LoggerFactory {
    private LoggerFactory() {
    }

    /**
     * Loggers are named by category, such as "sc.compare.sequence".
     */
    public static Logger getLogger(String category) {
        return new Logger(category);
    }
}
