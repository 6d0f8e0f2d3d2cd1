package nortania;

public final class LineNormalizer {
    private LineNormalizer() {
    }

    /**
     * The line without its trailing line separator.
     */
    public static String normalize(String line) {
        return line.substring(0, line.length() - TextUtil.getLineSeparator(line).length());
    }
}
