package nortania;

/**
 * The colours of the program's editors, saved in the settings file; what is not saved takes the
 * light or dark defaults of the platform's theme.
 */
public final class EditorColorScheme extends ColorScheme {
    public static void register(SettingsRegistry registry) {
        registry.register("ColorScheme", EditorColorScheme.class, EditorColorScheme::new);
    }

    @Override
    public void load(SettingsReader reader) throws SettingsException {
        try {
            super.load(reader);
        } finally {
            if (Platform.isDarkTheme()) {
                applyDarkDefaults();
            } else {
                applyLightDefaults();
            }
        }
    }
}
