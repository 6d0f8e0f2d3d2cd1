package nortania;

/**
 * Something saved in a section of the settings file. Implementations override one pair of the
 * three forms; the settings file always calls save and load, which pass on to the other forms.
 */
public interface Persistable {
    default void save(SettingsWriter writer) {
        writeTo(writer);
    }

    default void writeTo(StateWriter writer) {
        write((PropertyWriter) writer);
    }

    default void write(PropertyWriter writer) {
    }

    default void load(SettingsReader reader) throws SettingsException {
        readFrom(reader);
    }

    default void readFrom(StateReader reader) throws SettingsException {
        read((PropertyReader) reader);
    }

    default void read(PropertyReader reader) throws SettingsException {
    }
}
