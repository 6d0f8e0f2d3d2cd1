/*
 * Builds a tab-size field and a whitespace drop-down from a TextViewSettings object. As their
 * field listener, it writes each edit back into the settings and the live view. The settings
 * setters do the range checks, so an out-of-range tab size typed into the field leaves both
 * unchanged.
 */
package nortania;

import com.miratra.app.gui.Widgets;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public class TextViewSettingsPanel implements FieldListener, ControlFactory {
    private final TextViewSettings settings;
    @NotNull
    protected final TextView view;
    private IntegerField tabSizeField;
    private ChoiceField whitespaceCombo;

    public TextViewSettingsPanel(TextViewSettings settings, TextView view) {
        this.settings = settings;
        this.view = view;
    }

    @Override
    public void editorChanged(@NotNull InputField field) {
        // Identifies the source field by reference; before createControl runs, both fields are
        // null and no edit matches.
        if (field == this.tabSizeField) {
            this.settings.setTabSize(this.tabSizeField.getIntValue(), this.view);
        } else if (field == this.whitespaceCombo) {
            this.settings.setWhitespaceMode((Integer)this.whitespaceCombo.getSelectedValue(), this.view);
        }

    }

    @NotNull
    public Control createControl(FieldGroup group, Composite parent) {
        Composite content = Widgets.createComposite(parent);
        this.tabSizeField = new IntegerField(SettingsLabels.getTabSizeLabel(), content);
        // Initial values are set before the listener is added, so filling the fields does not echo
        // back into the settings.
        this.tabSizeField.setValue(this.settings.getTabSize());
        this.tabSizeField.addFieldListener(this);
        this.whitespaceCombo = ChoiceField.create(SettingsLabels.getShowWhitespacesLabel(), FieldStyle.DROP_DOWN, content);
        // Item values 0, 1 and 2 are the whitespace modes stored by TextViewSettings.
        this.whitespaceCombo.addItem("None", new Integer(0));
        this.whitespaceCombo.addItem("All", new Integer(1));
        this.whitespaceCombo.addItem("Trailing and changed", new Integer(2));
        this.whitespaceCombo.select(this.settings.getWhitespaceMode());
        this.whitespaceCombo.addFieldListener(this);
        this.tabSizeField.setGroup(group);
        this.whitespaceCombo.setGroup(group);
        GridBuilder builder = GridBuilder.create(content);
        builder.beginColumns();
        builder.addPreferred();
        builder.addSpacing();
        builder.addSpacing();
        builder.addStretch();
        builder.beginRows();
        builder.addStretch();
        builder.add(this.tabSizeField, 0, 0);
        builder.add(this.whitespaceCombo, 2, 0);
        return content;
    }
}
