/*
 * Supplies the localized labels and tooltips for the compare window's change navigation and
 * display options. Each method fetches its string through Localizer on every call, keyed by the
 * English text.
 */
package nortania;

/**
 * Texts of the compare window.
 */
public final class Texts {
    /**
     * Private, so the class is used only through its static methods.
     */
    private Texts() {
    }

    public static String previousChange() {
        return Localizer.localize("Previous Change");
    }

    public static String previousChangeTooltip() {
        return Localizer.localize("Go to the previous change");
    }

    public static String nextChange() {
        return Localizer.localize("Next Change");
    }

    public static String nextChangeTooltip() {
        return Localizer.localize("Go to the next change");
    }

    public static String compactDisplay() {
        return Localizer.localize("Compact Display");
    }

    public static String showCurrentLines() {
        return Localizer.localize("Show Current Lines");
    }
}
