/*
 * Holds the colors an editor view paints with: named foreground and background colors in fields, a
 * per-category palette in a map, and a current-line highlight flag. Values start null, and
 * applyDarkDefaults or applyLightDefaults fills only the gaps, so colors set by a caller or by
 * load win over defaults. save and load round-trip every field and each ColorCategory.ALL entry,
 * with categories stored under "color-" plus the category key. Because load can reset fields to
 * null, a defaults method has to run after load and before the getters are read.
 */
package nortania;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.miratra.app.gui.RgbColor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ColorScheme implements Persistable {
    /**
     * Category colors keyed by ColorCategory. A category absent here reads as black through
     * getColor, and the putDefault helpers fill it only while it is absent.
     */
    private final Map colors = new HashMap();
    /**
     * Each color field stays null until a setter, load or a defaults method assigns it, and the
     * getters return it as is, so reading one before that yields null.
     */
    private RgbColor foregroundText;
    private RgbColor foregroundGutter;
    private RgbColor foregroundWhitespace;
    private RgbColor foregroundTrailingWhitespace;
    private RgbColor backgroundEditable;
    private RgbColor backgroundReadOnly;
    private RgbColor backgroundGutter;
    private RgbColor backgroundCurrentLine;
    /**
     * Neither defaults method touches this flag, so it stays false unless set or loaded.
     */
    private boolean highlightCurrentLine;
    private RgbColor backgroundComment;
    private RgbColor backgroundCompactSeparator;
    private RgbColor foregroundCompactSeparator;

    protected ColorScheme() {
    }

    @NotNull
    public RgbColor getForegroundText() {
        return this.foregroundText;
    }

    @NotNull
    public RgbColor getForegroundGutter() {
        return this.foregroundGutter;
    }

    @NotNull
    public RgbColor getForegroundWhitespace() {
        return this.foregroundWhitespace;
    }

    @NotNull
    public RgbColor getForegroundTrailingWhitespace() {
        return this.foregroundTrailingWhitespace;
    }

    @NotNull
    public RgbColor getBackgroundEditable() {
        return this.backgroundEditable;
    }

    @NotNull
    public RgbColor getBackgroundReadOnly() {
        return this.backgroundReadOnly;
    }

    @NotNull
    public RgbColor getBackgroundGutter() {
        return this.backgroundGutter;
    }

    @NotNull
    public RgbColor getBackgroundComment() {
        return this.backgroundComment;
    }

    public void setForegroundText(RgbColor color) {
        this.foregroundText = color;
    }

    public void setForegroundGutter(RgbColor color) {
        this.foregroundGutter = color;
    }

    public void setForegroundWhitespace(RgbColor color) {
        this.foregroundWhitespace = color;
    }

    public void setForegroundTrailingWhitespace(RgbColor color) {
        this.foregroundTrailingWhitespace = color;
    }

    public void setBackgroundEditable(RgbColor color) {
        this.backgroundEditable = color;
    }

    public void setBackgroundReadOnly(RgbColor color) {
        this.backgroundReadOnly = color;
    }

    public void setBackgroundGutter(RgbColor color) {
        this.backgroundGutter = color;
    }

    @NotNull
    public RgbColor getBackgroundCurrentLine() {
        return this.backgroundCurrentLine;
    }

    public void setBackgroundCurrentLine(@NotNull RgbColor color) {
        this.backgroundCurrentLine = color;
    }

    @NotNull
    public RgbColor getBackgroundCompactSeparator() {
        return this.backgroundCompactSeparator;
    }

    public void setBackgroundCompactSeparator(@NotNull RgbColor color) {
        this.backgroundCompactSeparator = color;
    }

    @NotNull
    public RgbColor getForegroundCompactSeparator() {
        return this.foregroundCompactSeparator;
    }

    public void setForegroundCompactSeparator(@NotNull RgbColor color) {
        this.foregroundCompactSeparator = color;
    }

    public boolean isHighlightCurrentLine() {
        return this.highlightCurrentLine;
    }

    public void setHighlightCurrentLine(boolean highlightCurrentLine) {
        this.highlightCurrentLine = highlightCurrentLine;
    }

    public void setBackgroundComment(RgbColor color) {
        this.backgroundComment = color;
    }

    @NotNull
    public RgbColor getColor(ColorCategory category) {
        // An unset category returns RgbColor.BLACK rather than null; for example, before any
        // defaults call every category reads black. The fallback is never stored in the map.
        RgbColor color = (RgbColor)this.colors.get(category);
        if (color == null) {
            color = RgbColor.BLACK;
        }

        return color;
    }

    public void setColor(ColorCategory category, RgbColor color) {
        this.colors.put(category, color);
    }

    /**
     * Fills each null field with a dark-theme color and each missing category with a fixed color,
     * keeping values already present; for example, a CYAN set earlier by setColor survives. Unlike
     * applyLightDefaults it does not go through applyDefaults, so no adjuster touches these
     * category colors.
     */
    public void applyDarkDefaults() {
        this.foregroundText = this.orDefault(this.foregroundText, RgbColor.gray(192));
        this.foregroundGutter = this.orDefault(this.foregroundGutter, RgbColor.gray(192));
        this.foregroundWhitespace = this.orDefault(this.foregroundWhitespace, RgbColor.gray(128));
        this.foregroundTrailingWhitespace = this.orDefault(this.foregroundTrailingWhitespace, new RgbColor(192, 160, 192));
        this.backgroundEditable = this.orDefault(this.backgroundEditable, new RgbColor(48, 47, 43));
        // Editable and read-only backgrounds get the same color here, while the light defaults
        // give them different ones.
        this.backgroundReadOnly = this.orDefault(this.backgroundReadOnly, new RgbColor(48, 47, 43));
        this.backgroundGutter = this.orDefault(this.backgroundGutter, new RgbColor(73, 70, 63));
        this.backgroundCurrentLine = this.orDefault(this.backgroundCurrentLine, new RgbColor(115, 115, 89));
        this.backgroundComment = this.orDefault(this.backgroundComment, new RgbColor(111, 99, 87));
        this.backgroundCompactSeparator = this.orDefault(this.backgroundCompactSeparator, RgbColor.gray(60));
        this.foregroundCompactSeparator = this.orDefault(this.foregroundCompactSeparator, RgbColor.gray(120));
        this.putDefaultColor(ColorCategory.YELLOW, new RgbColor(199, 199, 141));
        this.putDefaultColor(ColorCategory.CYAN, new RgbColor(141, 199, 199));
        this.putDefaultColor(ColorCategory.VIOLET, new RgbColor(191, 159, 223));
        this.putDefaultColor(ColorCategory.GRAY, RgbColor.gray(128));
        this.putDefaultColor(ColorCategory.ROSE, new RgbColor(213, 170, 170));
        this.putDefaultColor(ColorCategory.GREEN, new RgbColor(163, 199, 163));
        this.putDefaultColor(ColorCategory.BLUE, new RgbColor(170, 170, 213));
        this.putDefaultColor(ColorCategory.BLACK, RgbColor.gray(0));
        this.putDefaultColor(ColorCategory.SILVER, RgbColor.gray(191));
        this.putDefaultColor(ColorCategory.TAN, new RgbColor(191, 170, 149));
        this.putDefaultColor(ColorCategory.DARK, RgbColor.gray(0));
        this.putDefaultColor(ColorCategory.ORCHID, new RgbColor(213, 170, 213));
        this.putDefaultColor(ColorCategory.LIME, new RgbColor(156, 199, 141));
        this.putDefaultColor(ColorCategory.LAVENDER, new RgbColor(175, 175, 207));
    }

    /**
     * Light counterpart of applyDarkDefaults for the named fields. Category colors come from
     * applyDefaults with no adjuster, so each missing category receives its base RgbColor constant
     * unchanged.
     */
    public void applyLightDefaults() {
        this.foregroundText = this.orDefault(this.foregroundText, RgbColor.BLACK);
        this.foregroundGutter = this.orDefault(this.foregroundGutter, RgbColor.gray(150));
        this.foregroundWhitespace = this.orDefault(this.foregroundWhitespace, RgbColor.gray(192));
        this.foregroundTrailingWhitespace = this.orDefault(this.foregroundTrailingWhitespace, new RgbColor(192, 160, 192));
        this.backgroundEditable = this.orDefault(this.backgroundEditable, RgbColor.gray(255));
        this.backgroundReadOnly = this.orDefault(this.backgroundReadOnly, RgbColor.gray(246));
        this.backgroundGutter = this.orDefault(this.backgroundGutter, new RgbColor(248, 248, 245));
        this.backgroundCurrentLine = this.orDefault(this.backgroundCurrentLine, new RgbColor(246, 246, 172));
        this.backgroundComment = this.orDefault(this.backgroundComment, new RgbColor(246, 235, 227));
        this.backgroundCompactSeparator = this.orDefault(this.backgroundCompactSeparator, RgbColor.gray(230));
        this.foregroundCompactSeparator = this.orDefault(this.foregroundCompactSeparator, RgbColor.gray(160));
        this.applyDefaults(null);
    }

    /**
     * Gives each missing category a base color, passed through the adjuster when one is given.
     * Several categories share a base: ROSE, SILVER, TAN, DARK and LAVENDER all start from BLACK,
     * so without an adjuster they all come out black. Categories already in the map are never
     * passed to the adjuster.
     */
    public void applyDefaults(@Nullable ColorAdjuster adjuster) {
        this.putDefaultColorWith(ColorCategory.YELLOW, RgbColor.OLIVE, adjuster);
        this.putDefaultColorWith(ColorCategory.CYAN, RgbColor.BLUE, adjuster);
        this.putDefaultColorWith(ColorCategory.VIOLET, RgbColor.PURPLE, adjuster);
        this.putDefaultColorWith(ColorCategory.GRAY, RgbColor.GRAY, adjuster);
        this.putDefaultColorWith(ColorCategory.ROSE, RgbColor.BLACK, adjuster);
        this.putDefaultColorWith(ColorCategory.GREEN, RgbColor.GREEN, adjuster);
        this.putDefaultColorWith(ColorCategory.BLUE, RgbColor.BLUE, adjuster);
        this.putDefaultColorWith(ColorCategory.BLACK, RgbColor.BLACK, adjuster);
        this.putDefaultColorWith(ColorCategory.SILVER, RgbColor.BLACK, adjuster);
        this.putDefaultColorWith(ColorCategory.TAN, RgbColor.BLACK, adjuster);
        this.putDefaultColorWith(ColorCategory.DARK, RgbColor.BLACK, adjuster);
        this.putDefaultColorWith(ColorCategory.ORCHID, RgbColor.PURPLE, adjuster);
        this.putDefaultColorWith(ColorCategory.LIME, RgbColor.GREEN, adjuster);
        this.putDefaultColorWith(ColorCategory.LAVENDER, RgbColor.BLACK, adjuster);
    }

    @NotNull
    protected final RgbColor orDefault(@Nullable RgbColor value, @NotNull RgbColor fallback) {
        return value == null ? fallback : value;
    }

    /**
     * Checks get rather than containsKey, so a category mapped to null counts as missing and is
     * replaced.
     */
    private void putDefaultColor(ColorCategory category, RgbColor color) {
        if (this.colors.get(category) == null) {
            this.colors.put(category, color);
        }

    }

    private void putDefaultColorWith(ColorCategory category, RgbColor defaultColor, @Nullable ColorAdjuster adjuster) {
        if (this.colors.get(category) == null) {
            // The adjuster receives the category and its base color only for categories being
            // filled, and its result is stored as is.
            RgbColor color = adjuster == null ? defaultColor : adjuster.adjust(category, defaultColor);
            this.colors.put(category, color);
        }
    }

    @Override
    public void save(@NotNull SettingsWriter writer) {
        RgbColor.write(writer, "foregroundText", this.foregroundText);
        RgbColor.write(writer, "foregroundGutter", this.foregroundGutter);
        RgbColor.write(writer, "foregroundWhitespace", this.foregroundWhitespace);
        RgbColor.write(writer, "foregroundTrailingWhitespace", this.foregroundTrailingWhitespace);
        RgbColor.write(writer, "backgroundEditable", this.backgroundEditable);
        RgbColor.write(writer, "backgroundReadOnly", this.backgroundReadOnly);
        RgbColor.write(writer, "backgroundGutter", this.backgroundGutter);
        RgbColor.write(writer, "backgroundComment", this.backgroundComment);
        RgbColor.write(writer, "backgroundCurrentLine", this.backgroundCurrentLine);
        RgbColor.write(writer, "backgroundCompactSeparator", this.backgroundCompactSeparator);
        RgbColor.write(writer, "foregroundCompactSeparator", this.foregroundCompactSeparator);
        writer.putBoolean("highlightCurrentLine", this.highlightCurrentLine);
        for (ColorCategory category : (List<ColorCategory>) ColorCategory.ALL) {
            RgbColor.write(writer, "color-" + category.getKey(), (RgbColor)this.colors.get(category));
        }

    }

    @Override
    public void load(@NotNull SettingsReader reader) throws SettingsException {
        // Each named field is replaced by RgbColor.read with a null fallback, so a key missing
        // from the settings leaves that field null even if it held a color. Apply a defaults
        // method afterwards.
        this.foregroundText = RgbColor.read(reader, "foregroundText", null);
        this.foregroundGutter = RgbColor.read(reader, "foregroundGutter", null);
        this.foregroundWhitespace = RgbColor.read(reader, "foregroundWhitespace", null);
        this.foregroundTrailingWhitespace = RgbColor.read(reader, "foregroundTrailingWhitespace", null);
        this.backgroundEditable = RgbColor.read(reader, "backgroundEditable", null);
        this.backgroundReadOnly = RgbColor.read(reader, "backgroundReadOnly", null);
        this.backgroundGutter = RgbColor.read(reader, "backgroundGutter", null);
        this.backgroundComment = RgbColor.read(reader, "backgroundComment", null);
        this.backgroundCurrentLine = RgbColor.read(reader, "backgroundCurrentLine", null);
        this.backgroundCompactSeparator = RgbColor.read(reader, "backgroundCompactSeparator", null);
        this.foregroundCompactSeparator = RgbColor.read(reader, "foregroundCompactSeparator", null);
        // The flag and the category colors fall back to their current values instead, so missing
        // keys keep what the scheme already has.
        this.highlightCurrentLine = reader.getBoolean("highlightCurrentLine", this.highlightCurrentLine);
        for (ColorCategory category : (List<ColorCategory>) ColorCategory.ALL) {
            RgbColor color = RgbColor.read(reader, "color-" + category.getKey(), (RgbColor)this.colors.get(category));
            // Null results are skipped, so a category with neither a stored color nor a current
            // one stays out of the map, and getColor keeps returning black for it.
            if (color != null) {
                this.colors.put(category, color);
            }
        }

    }
}
