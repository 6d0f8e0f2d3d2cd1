package nortania;

public final class LookAndFeel {
    private LookAndFeel() {
    }

    /**
     * The flat look paints its own panel borders.
     */
    public static boolean useCustomBorder() {
        return Config.getBoolean("flatLook", false);
    }
}
