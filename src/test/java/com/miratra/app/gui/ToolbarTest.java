/*
 * Tests one toolbar description, the populator, against two bindings: the custom-painted
 * ToolbarComposite that ToolbarHost installs on a shell, and a native SWT ToolBar filled through
 * ToolBarItemBinding. Each test gets a fresh shell and icon, and a display filter records every
 * menu shown so shownMenu can read the newest one's item texts. The first test drives the
 * composite with synthetic mouse and paint events. It checks layout, clicks, drop-down menus,
 * tooltips, separator painting and overflow. The second test checks item styles, tooltip, image,
 * running and the enabled state on native items.
 */
package com.miratra.app.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import nortania.ToolBarItemBinding;
import nortania.ToolbarPopulator;
import nortania.Value;

class ToolbarTest {
    private final Display display = Display.getDefault();
    /**
     * Texts of every Value whose execute ran, in order; comparing it shows whether a click ran an
     * action.
     */
    private final List<String> runs = new ArrayList<>();
    private final List<Menu> menus = new ArrayList<>();
    /**
     * Added as a display filter in setUp and removed in tearDown, so it catches Show events of
     * menus opened by either binding.
     */
    private final Listener menuShown = e -> {
        if (e.widget instanceof Menu) {
            menus.add((Menu) e.widget);
        }
    };
    private Shell shell;
    private Image icon;
    /**
     * Reassigned each time the populator runs, so it is the Open value of the toolbar under test.
     */
    private Value open;

    /** Open | Save (drop-down) Check <stretch> Help */
    private final ToolbarPopulator populator = (binding, context) -> {
        open = value("Open", "Open a file");
        // This leading separator yields no item in either binding, since both expected lists start
        // with Open.
        binding.addSeparator(false);
        binding.setItem(open);
        binding.addSeparator(false);
        Value save = value("Save", "Save the file");
        // The true flag makes Save a drop-down. Its popup action lists the two values whose texts
        // the menu checks expect.
        save.setPopupAction(visitor -> {
            visitor.visitItem(value("Save as", null));
            visitor.visitItem(value("Save all", null));
        }, true);
        binding.setItem(save);
        Value check = value("Check", null);
        check.setImage(null);
        binding.setItem(check);
        // The stretching separator appears as <--> in the composite and as a plain separator in
        // the native toolbar.
        binding.addSeparator(true);
        binding.setItem(value("Help", "Help"));
    };

    @BeforeEach
    void setUp() {
        shell = new Shell(display);
        shell.setLayout(new FillLayout());
        icon = new Image(display, 16, 16);
        display.addFilter(SWT.Show, menuShown);
    }

    @AfterEach
    void tearDown() {
        display.removeFilter(SWT.Show, menuShown);
        shell.dispose();
        icon.dispose();
    }

    private Value value(String text, String tooltip) {
        Value value = new Value() {
            @Override
            protected void execute() {
                runs.add(text);
            }
        };
        value.setText(text);
        value.setTooltip(tooltip);
        // Only values with a tooltip get the shared icon, so Check and the menu entries have no
        // image.
        value.setImage(tooltip != null ? icon : null);
        return value;
    }

    private void pump() {
        // Dispatches pending events until none are left, without sleeping.
        while (display.readAndDispatch()) {
        }
    }

    private void mouse(ToolbarComposite bar, int type, int x, int y, int stateMask) {
        Event event = new Event();
        event.x = x;
        event.y = y;
        // Hover events carry no button; press and release use button 1.
        event.button = type == SWT.MouseHover ? 0 : 1;
        event.stateMask = stateMask;
        bar.notifyListeners(type, event);
    }

    private void click(ToolbarComposite bar, int x, int y) {
        mouse(bar, SWT.MouseDown, x, y, 0);
        // The release carries BUTTON1 in its state mask, as after a real press.
        mouse(bar, SWT.MouseUp, x, y, SWT.BUTTON1);
    }

    private List<String> shownMenu() {
        pump();
        // Reads the newest menu recorded by the filter, then clears the list so the next call sees
        // only new menus.
        assertFalse(menus.isEmpty(), "no menu shown");
        List<String> texts = new ArrayList<>();
        for (MenuItem item : menus.get(menus.size() - 1).getItems()) {
            texts.add(item.getText());
        }
        menus.clear();
        return texts;
    }

    @Test
    void shellToolbarRunsItemsOpensMenusAndOverflows() {
        ToolbarComposite bar = (ToolbarComposite) ToolbarHost.installToolbar(populator, null, shell);
        shell.setSize(600, 120);
        shell.open();
        shell.layout(true, true);
        pump();

        assertEquals("[Open, |, Save, Check, <-->, Help]", bar.items.toString());
        HoverItem last = null;
        for (Object o : bar.items) {
            HoverItem item = (HoverItem) o;
            // Every item must have a positive minimum width, a width at least that large, and
            // start past the previous item's end with a gap of at least one pixel.
            assertTrue(item.width >= item.getMinWidth() && item.getMinWidth() > 0, item.toString());
            assertTrue(last == null || item.x > last.x + last.width, item.toString());
            last = item;
        }
        HoverItem openItem = (HoverItem) bar.items.get(0);
        HoverItem separator = (HoverItem) bar.items.get(1);
        HoverItem save = (HoverItem) bar.items.get(2);
        // At 600 pixels everything fits, so the overflow item takes no width.
        assertEquals(0, bar.overflowItem.width);

        click(bar, openItem.x + 3, openItem.y + 3);
        assertEquals(List.of("Open"), runs);
        // Once Open is disabled, the same click runs nothing, because Value.activate returns early
        // for a disabled value.
        open.setEnabled(false);
        click(bar, openItem.x + 3, openItem.y + 3);
        assertEquals(List.of("Open"), runs);

        // Near Save's bottom right corner is its arrow part: clicking there opens the menu and
        // does not run Save.
        click(bar, save.x + save.width - 3, save.y + save.height - 3);
        assertEquals(List.of("Save as", "Save all"), shownMenu());
        assertEquals(List.of("Open"), runs);

        // Hovering shows the tooltip of the item under the pointer.
        mouse(bar, SWT.MouseHover, save.x + 3, save.y + 3, 0);
        assertEquals("Save the file", bar.getToolTipText());

        Point size = bar.getSize();
        // Paints the bar onto white to check that the separator draws a line at its centre while a
        // point 3 pixels to the left stays white.
        Image image = new Image(display, size.x, size.y);
        GC gc = new GC(image);
        gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
        gc.setForeground(display.getSystemColor(SWT.COLOR_BLACK));
        gc.fillRectangle(0, 0, size.x, size.y);
        Event paint = new Event();
        paint.gc = gc;
        bar.notifyListeners(SWT.Paint, paint);
        gc.dispose();
        ImageData data = image.getImageData();
        image.dispose();
        int lineX = separator.x + separator.width / 2;
        int white = data.getPixel(0, 0);
        int lineY = separator.y + separator.height / 2;
        assertNotEquals(white, data.getPixel(lineX, lineY));
        assertEquals(white, data.getPixel(lineX - 3, lineY));

        // Shell width minus bar width is the trim, so the bar becomes save.x + save.width + 1 +
        // the overflow item's minimum width wide. For example, Save ending at 150 with a 20-pixel
        // overflow item and a 16-pixel trim gives a shell 187 wide and a bar 171 wide, so the
        // items from Check on overflow.
        shell.setSize(save.x + save.width + 1 + bar.overflowItem.getMinWidth() + shell.getSize().x - size.x, 120);
        pump();
        HoverItem overflow = bar.overflowItem;
        assertTrue(overflow.width > 0);
        assertEquals(bar.items.get(3), bar.overflowStart);
        click(bar, overflow.x + 2, overflow.y + 2);
        // The overflow menu lists Check, an empty-text entry for the stretching separator, and
        // Help.
        assertEquals(List.of("Check", "", "Help"), shownMenu());
    }

    @Test
    void nativeToolBarGetsTheSameItems() {
        ToolBar toolBar = new ToolBar(shell, SWT.FLAT);
        // alwaysShow is true, so item texts show as on the shell toolbar.
        populator.populate(new ToolBarItemBinding(toolBar, true, true), null);
        List<String> items = new ArrayList<>();
        for (ToolItem item : toolBar.getItems()) {
            // Each entry is the item text followed by its style bits masked to push, check,
            // drop-down and separator.
            items.add(item.getText() + (item.getStyle() & (SWT.PUSH | SWT.CHECK | SWT.DROP_DOWN | SWT.SEPARATOR)));
        }
        assertEquals(List.of(
                "Open" + SWT.PUSH, "" + SWT.SEPARATOR, "Save" + SWT.DROP_DOWN, "Check" + SWT.PUSH,
                "" + SWT.SEPARATOR, "Help" + SWT.PUSH), items);
        ToolItem openItem = toolBar.getItem(0);
        assertEquals("Open a file", openItem.getToolTipText());
        assertSame(icon, openItem.getImage());

        // A Selection event without ARROW detail runs the action.
        openItem.notifyListeners(SWT.Selection, new Event());
        assertEquals(List.of("Open"), runs);
        open.setEnabled(false);
        // The binding's listener pushes the disabled state onto the native item.
        assertFalse(openItem.getEnabled());

        // A Selection event with ARROW detail opens the popup menu below the item instead of
        // running Save.
        Event arrow = new Event();
        arrow.detail = SWT.ARROW;
        toolBar.getItem(2).notifyListeners(SWT.Selection, arrow);
        assertEquals(List.of("Save as", "Save all"), shownMenu());
    }
}
