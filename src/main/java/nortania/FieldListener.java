package nortania;

/**
 * Told when the user changes a field.
 */
public interface FieldListener {
    void editorChanged(InputField field);
}
