package nortania;

import com.miratra.app.gui.ItemVisitor;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Fills a context menu with its actions each time the menu opens, after update() has brought
 * their state up to date.
 */
abstract class ActionUpdater extends MenuAdapter {
    private final UpdatableAction[] actions;

    ActionUpdater(UpdatableAction... actions) {
        this.actions = actions;
    }

    protected abstract void update();

    @Override
    public void menuShown(MenuEvent event) {
        Menu menu = (Menu) event.widget;
        for (MenuItem item : menu.getItems()) {
            item.dispose();
        }
        update();
        ItemVisitor visitor = new ItemVisitor(false, menu);
        for (UpdatableAction action : actions) {
            visitor.visitItem((Value) action);
        }
    }
}
