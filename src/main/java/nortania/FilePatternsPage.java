/*
 * Dialog page that edits the file-name patterns of one language, or the default set when the
 * language is null. load copies the patterns into a text-list field built by createContent. apply
 * writes the field's patterns back into the same LanguagePatterns object and hands it to the
 * result consumer. createContent must run before load, apply or the focus call, since they all use
 * the field it creates.
 */
package nortania;

import com.miratra.app.gui.ShellUtils;
import com.miratra.app.gui.HintLabel;
import com.miratra.app.gui.Theme;
import com.miratra.app.gui.Widgets;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FilePatternsPage extends EditDialog {
    private TextListField patternsEditor;

    public FilePatternsPage(@Nullable String language, @NotNull UiContext context) {
        super(language != null ? "Language: " + language : "Default", PatternTexts.getDescription(), "File Patterns", context);
    }

    protected void setPatterns(@NotNull LanguagePatterns patterns) {
        this.patternsEditor.setPatterns(patterns.getPatterns());
    }

    @Override
    protected void setInitialFocus() {
        this.patternsEditor.focus();
    }

    protected void applyPatterns(LanguagePatterns patterns, ResultConsumer consumer) {
        // Only editing an existing object is supported: a null value fails the precondition with
        // this message rather than creating new patterns.
        LanguagePatterns edited = Preconditions.nonNull(patterns, "Only edit is supported");
        edited.setPatterns(this.patternsEditor.getPatterns());
        consumer.consume(edited);
    }

    @NotNull
    @Override
    protected Control createContent(@NotNull Composite parent) {
        Composite content = Widgets.createComposite(parent);
        this.patternsEditor = TextListField.create(PatternTexts.getPatternsLabel(), content);
        GridBuilder builder = GridBuilder.create(content);
        // Three columns (preferred, fill, stretch) and one stretch row. The patterns field is
        // placed at 0, 0 and the hint at 2, 2.
        builder.beginColumns();
        builder.addPreferred();
        builder.addFill();
        builder.addStretch();
        builder.beginRows();
        builder.addStretch();
        builder.add(this.patternsEditor, 0, 0);
        // Hint width scales with the scale of the monitor it is on: 400 at scale 1, 800 at scale 2.
        builder.add(HintLabel.create(PatternTexts.getHint(), Theme.current().getSecondaryColor(), 400 * ShellUtils.getScaling(content), content), 2, 2);
        return content;
    }

    @Override
    protected void apply(Object value, ResultConsumer consumer) {
        this.applyPatterns((LanguagePatterns)value, consumer);
    }

    @Override
    protected void load(@NotNull Object value) {
        this.setPatterns((LanguagePatterns)value);
    }
}
