/*
 * Describes one toolbar command. addButton registers the item with both the CommandRegistry and
 * the ToolBarBuilder, which later looks up the action for the item's id and calls applyTo. The
 * with methods return the same item for chaining. Because applyTo reads the fields when the
 * toolbar is filled, they take effect only if called before then.
 */
package nortania;

import com.miratra.app.gui.KeyModifier;
import com.miratra.app.gui.Shortcut;
import org.eclipse.swt.graphics.Image;

/**
 * A command shown on a toolbar: its text, image, tooltip and shortcut, given to its action when
 * the toolbar is filled.
 */
public final class ToolBarItems {
    private final ActionId id;
    private final String text;
    private Image image;
    private String tooltip;
    private Shortcut shortcut;

    private ToolBarItems(ActionId id, String text) {
        this.id = id;
        this.text = text;
    }

    public static ToolBarItems addButton(ToolBarBuilder bar, CommandRegistry commands, ActionId id, String text) {
        ToolBarItems item = new ToolBarItems(id, text);
        commands.add(item);
        bar.add(item);
        return item;
    }

    public static void addSeparator(ToolBarBuilder bar, CommandRegistry commands) {
        // A null entry is what ToolBarBuilder turns into a separator.
        bar.add(null);
    }

    public ToolBarItems withShortcut(Shortcut shortcut) {
        this.shortcut = shortcut;
        return this;
    }

    public ToolBarItems withKey(KeyModifier modifier, int key) {
        // The shortcut combines the modifier's mask with the key code.
        return withShortcut(Shortcut.create(modifier.getMask(), key));
    }

    public ToolBarItems withImage(Image image, String tooltip) {
        this.image = image;
        this.tooltip = tooltip;
        return this;
    }

    ActionId getId() {
        return id;
    }

    Shortcut getShortcut() {
        return shortcut;
    }

    void applyTo(Value action) {
        action.setText(text);
        action.setImage(image);
        // Without its own tooltip, the item's text serves as the tooltip. A button never given
        // withImage gets a null image and its text as tooltip.
        action.setTooltip(tooltip != null ? tooltip : text);
    }
}
