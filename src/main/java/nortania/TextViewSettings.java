/*
 * Persistent text view settings for tab size, whitespace display mode and line-number visibility.
 * register adds them to the settings registry under a fixed key with a no-argument factory. The
 * setters accept only in-range values and push accepted changes to a view when one is given.
 * applyToView copies all three settings onto a view at once.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextViewSettings implements Persistable {
    public static void register(SettingsRegistry registry) {
        registry.register("TextComponentViewSettings", TextViewSettings.class, () -> {
            return new TextViewSettings();
        });
    }

    public void applyToView(@NotNull TextView view) {
        view.setTabSize(this.tabSize);
        view.setShowLineNumbers(this.isShowLineNumbers());
        view.setWhitespaceMode(this.whitespaceMode);
    }

    private final BooleanValue lineNumbers = new BooleanValue(true);
    private int tabSize = 4;
    /**
     * Whitespace mode from 0 to 2, which the panel labels None, All and Trailing and changed; 2 is
     * the default.
     */
    private int whitespaceMode = 2;

    public int getTabSize() {
        return this.tabSize;
    }

    public void setTabSize(int tabSize, @Nullable TextView view) {
        // An unchanged or out-of-range value is silently ignored; for example, 0 or 17 leaves the
        // size as it was and the view untouched.
        if (tabSize == this.tabSize) {
            ;
        } else if (tabSize >= 1 && tabSize <= 16) {
            this.tabSize = tabSize;
            if (view != null) {
                view.setTabSize(tabSize);
            }

        }
    }

    public int getWhitespaceMode() {
        return this.whitespaceMode;
    }

    public void setWhitespaceMode(int whitespaceMode, @Nullable TextView view) {
        if (whitespaceMode == this.whitespaceMode) {
            ;
        } else if (whitespaceMode >= 0 && whitespaceMode <= 2) {
            this.whitespaceMode = whitespaceMode;
            if (view != null) {
                view.setWhitespaceMode(whitespaceMode);
            }

        }
    }

    public boolean isShowLineNumbers() {
        return this.lineNumbers.get();
    }

    public BooleanValue getLineNumbersModel() {
        return this.lineNumbers;
    }

    @Override
    public void save(@NotNull SettingsWriter writer) {
        writer.putInt("tabSize", this.tabSize);
        writer.putInt("whitespaces", this.whitespaceMode);
        writer.putBoolean("showLineNumbers", this.lineNumbers.get());
    }

    @Override
    public void load(@NotNull SettingsReader reader) throws SettingsException {
        // A null view only updates the stored value, and a stored tab size outside 1 to 16 is
        // ignored.
        this.setTabSize(reader.getInt("tabSize", this.tabSize), null);
        // If "whitespaces" is missing, the boolean "showWhitespaces" key maps true to mode 1 and
        // false to mode 0. When both keys are absent the result is mode 0, not the default 2.
        this.setWhitespaceMode(reader.getInt("whitespaces", reader.getBoolean("showWhitespaces", false) ? 1 : 0), null);
        this.lineNumbers.set(reader.getBoolean("showLineNumbers", this.lineNumbers.get()));
    }
}
