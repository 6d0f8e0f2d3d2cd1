/*
 * Static source of the English labels for the text view settings UI. Two of them are passed
 * through LabelFormat.format; the rest are returned as plain literals.
 */
package nortania;

public final class SettingsLabels {
    public static String getSettingsTitle() {
        return "Settings";
    }

    /**
     * Same title as getSettingsTitle but formatted by LabelFormat; TextViewSettingsPage uses the
     * unformatted one.
     */
    public static String getLocalizedSettingsTitle() {
        return LabelFormat.format(getSettingsTitle());
    }

    public static String getTabSizeLabel() {
        return "Tab Size";
    }

    public static String getFontFamilyLabel() {
        return "Font Family";
    }

    public static String getFontSizeLabel() {
        return "Font Size";
    }

    public static String getShowWhitespacesLabel() {
        return "Show whitespaces";
    }

    public static String getPreviewLabel() {
        return "Preview";
    }

    public static String getFontSizeLowerLabel() {
        return "font size";
    }

    public static String getSyntaxLanguageLabel() {
        return LabelFormat.format("Syntax Language");
    }

    public static String getRememberAsDefaultLabel() {
        return "Remember as Default";
    }

    public static String getShowLineNumbersLabel() {
        return "Show Line Numbers";
    }
}
