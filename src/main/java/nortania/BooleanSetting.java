/*
 * Wraps one named boolean of Settings, reading it with a fallback default and writing it back
 * under the same name.
 */
package nortania;

/**
 * A named on/off setting kept in the settings file.
 */
public final class BooleanSetting {
    private final Settings settings;
    private final String name;
    private final boolean defaultValue;

    public BooleanSetting(Settings settings, String name, boolean defaultValue) {
        this.settings = settings;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /**
     * The default is passed on every read, so this class writes nothing until setEnabled is
     * called.
     */
    public boolean isEnabled() {
        return settings.getBoolean(name, defaultValue);
    }

    public void setEnabled(boolean enabled) {
        settings.setBoolean(name, enabled);
    }
}
