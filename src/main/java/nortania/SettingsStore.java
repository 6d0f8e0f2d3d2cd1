/*
 * Keeps all settings in one Properties object, read once in the constructor. A section named s
 * owns the keys starting with "s.", and every Section view reads and writes those shared
 * properties directly. Registered objects are loaded as they register. save stores each one back
 * into its section and then writes the whole file, so nothing reaches disk before save.
 */
package nortania;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Supplier;

/**
 * The one settings file of the program: a properties file in which each Persistable has its own
 * section, its keys prefixed with "section.". Plain options are kept under "options.".
 */
public final class SettingsStore implements Settings, SettingsRegistry {
    private static final Logger LOG = LoggerFactory.getLogger("sc.settings");

    private final File file;
    private final Properties properties = new Properties();
    /**
     * LinkedHashMap keeps registration order, which is the order save stores the objects in.
     */
    private final Map registered = new LinkedHashMap();

    /**
     * A missing file gives empty settings; an unreadable one is logged and also read as empty.
     */
    public SettingsStore(File file) {
        this.file = file;
        // A directory or absent path is skipped, leaving the properties empty.
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException ex) {
                LOG.warn("Could not read settings " + file, ex);
            }
        }
    }

    /**
     * The settings file in the folder that the setting "settings.dir" names, by default the
     * dot-folder ".filecompare" in the user's home.
     */
    public static File getDefaultFile() {
        // Without a settings.dir value, home folder H gives H/.filecompare/settings.properties.
        String dir = Config.getString("settings.dir", new File(System.getProperty("user.home"), ".filecompare").getPath());
        return new File(dir, "settings.properties");
    }

    public File getFile() {
        return file;
    }

    @Override
    public boolean getBoolean(String name, boolean defaultValue) {
        return section("options").getBoolean(name, defaultValue);
    }

    @Override
    public void setBoolean(String name, boolean value) {
        section("options").putBoolean(name, value);
    }

    @Override
    public void register(String key, Class type, Supplier factory) {
        Persistable value = (Persistable) type.cast(factory.get());
        // The object is registered even when its load fails, keeping whatever values it had.
        load(key, value);
        // Registering a key again replaces the earlier object, so only the later one is saved.
        registered.put(key, value);
    }

    /**
     * The object registered under key, or null.
     */
    public Object get(String key) {
        return registered.get(key);
    }

    /**
     * A section that fails to load keeps what the object had before.
     */
    public void load(String section, Persistable value) {
        try {
            value.load(section(section));
        } catch (SettingsException ex) {
            LOG.warn("Could not load settings " + section, ex);
        }
    }

    public void store(String section, Persistable value) {
        String prefix = section + ".";
        // Clearing the old keys first drops keys the object no longer writes. The trailing dot
        // keeps section "a" from clearing section "ab".
        properties.keySet().removeIf(key -> ((String) key).startsWith(prefix));
        value.save(section(section));
    }

    /**
     * Stores every registered object and writes the file, creating its folder.
     */
    public void save() throws IOException {
        for (Object entry : registered.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            store((String) e.getKey(), (Persistable) e.getValue());
        }
        // getAbsoluteFile gives a parent folder even for a bare relative name, where getParentFile
        // alone would give null.
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Could not create " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }

    public Section section(String name) {
        // The dot is appended here, so section names are passed without it.
        return new Section(name + ".");
    }

    /**
     * Reads and writes the keys of one section.
     */
    public final class Section implements SettingsReader, SettingsWriter {
        private final String prefix;

        Section(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public String getString(String key, String defaultValue) {
            return properties.getProperty(prefix + key, defaultValue);
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            String value = getString(key, null);
            // Any value other than "true", ignoring case, reads as false; only a missing key gives
            // the default.
            return value == null ? defaultValue : Boolean.parseBoolean(value);
        }

        @Override
        public int getInt(String key, int defaultValue) throws PersistenceException {
            String value = getString(key, null);
            try {
                // An empty or non-numeric stored value throws rather than falling back to the
                // default.
                return value == null ? defaultValue : Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                // The message names the full key and the raw value, for example "options.width:
                // abc".
                throw new PersistenceException(prefix + key + ": " + value);
            }
        }

        @Override
        public long getLong(String key, long defaultValue) throws StateReadException {
            String value = getString(key, null);
            try {
                return value == null ? defaultValue : Long.parseLong(value);
            } catch (NumberFormatException ex) {
                throw new StateReadException(prefix + key + ": " + value);
            }
        }

        @Override
        public void putString(String key, String value) {
            // setProperty rejects a null value, so null removes the key instead.
            if (value == null) {
                properties.remove(prefix + key);
            } else {
                properties.setProperty(prefix + key, value);
            }
        }

        @Override
        public void putBoolean(String key, boolean value) {
            // Booleans, ints and longs are all stored as their String.valueOf text, which the
            // getters parse back.
            putString(key, String.valueOf(value));
        }

        @Override
        public void putInt(String key, int value) {
            putString(key, String.valueOf(value));
        }

        @Override
        public void putLong(String key, long value) {
            putString(key, String.valueOf(value));
        }
    }
}
