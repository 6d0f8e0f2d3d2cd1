package nortania;

import com.miratra.app.gui.ToolItemBinding;

/**
 * Fills a toolbar: setItem(value) per item, addSeparator(false) before an item for a separator and
 * addSeparator(true) for a stretching one.
 */
public interface ToolbarPopulator {
    void populate(ToolItemBinding binding, ToolbarContext context);
}
