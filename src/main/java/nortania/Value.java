package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.PopupAction;
import org.eclipse.swt.graphics.Image;

/**
 * An action of the program: a toolbar item, menu item or option. activate() runs it: a toggle
 * flips its selection first, a radio item is selected. Listeners are told "Enabled", "Selected",
 * "icon" and "IconText" when these change.
 */
public abstract class Value implements UiAction {
    private final List listeners = new ArrayList();
    private String text;
    private String tooltip;
    private Image image;
    private boolean enabled = true;
    private boolean toggle;
    private boolean radio;
    private boolean selected;
    private boolean dropDown;
    private PopupAction popupAction;

    protected abstract void execute();

    /**
     * Runs the action unless it is disabled.
     */
    @Override
    public void activate() {
        if (!isEnabled()) {
            return;
        }
        if (toggle) {
            setSelected(radio || !selected);
        }
        execute();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        fire("IconText");
    }

    public String getTooltip() {
        return tooltip;
    }

    public boolean hasTooltip() {
        return tooltip != null;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    /**
     * The text, else the tooltip.
     */
    public String getDisplayName() {
        return text != null ? text : tooltip;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
        fire("icon");
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        fire("Enabled");
    }

    /**
     * Tells the listeners to ask isEnabled() again, for subclasses that compute it.
     */
    protected void updateEnabledState() {
        fire("Enabled");
    }

    /**
     * Shown as a menu item at all; a Value is available unless a subclass says otherwise.
     */
    public boolean isAvailable() {
        return true;
    }

    public boolean isToggle() {
        return toggle;
    }

    protected void setToggle(boolean toggle) {
        this.toggle = toggle;
    }

    public boolean isRadio() {
        return radio;
    }

    protected void setRadio(boolean radio) {
        this.radio = radio;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            fire("Selected");
        }
    }

    public PopupAction getPopupAction() {
        return popupAction;
    }

    /**
     * A drop-down item runs the action on a click and opens the menu from its arrow.
     */
    public void setPopupAction(PopupAction popupAction, boolean dropDown) {
        this.popupAction = popupAction;
        this.dropDown = dropDown;
    }

    public boolean isDropDown() {
        return dropDown;
    }

    public boolean hasMenu() {
        return popupAction != null;
    }

    public void addListener(ValueListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ValueListener listener) {
        listeners.remove(listener);
    }

    protected final void fire(String property) {
        for (Object listener : new ArrayList(listeners)) {
            ((ValueListener) listener).propertyChanged(property);
        }
    }
}
