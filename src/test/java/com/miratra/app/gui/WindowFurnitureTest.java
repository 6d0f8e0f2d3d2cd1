/*
 * Checks four small window helpers against a real SWT display. The first is a bordered panel's
 * layout for its single child. The second is window bounds saved through a settings file and
 * restored relative to the parent. The others are a shell activation tracker that reports each
 * change once, and a menu hover controller that shows its popup only for an available value. Each
 * test builds widgets on the shared shell, and the teardown disposes it, which disposes its child
 * shells and menus with it.
 */
package com.miratra.app.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import nortania.MenuNode;
import nortania.SettingsStore;
import nortania.UnexpectedException;
import nortania.Value;

class WindowFurnitureTest {
    private final Display display = Display.getDefault();
    private final Shell shell = new Shell(display);

    @AfterEach
    void tearDown() {
        shell.dispose();
    }

    /**
     * Handles queued events until none is left, without waiting for more, so asyncExec runnables
     * and deferred notifications have run before the next assertion.
     */
    private void pump() {
        while (display.readAndDispatch()) {
        }
    }

    @Test
    void borderedPanelPlacesItsOneChild() {
        shell.setLayout(new FillLayout());
        BorderedPanel panel = BorderedPanel.create(shell);
        Label child = new Label(panel.getComposite(), SWT.NONE);
        assertSame(panel.getComposite(), panel.getContent());
        shell.setSize(200, 100);
        shell.layout(true, true);
        Rectangle area = panel.getComposite().getClientArea();
        // The one child fills the panel's client area less a one-pixel border on every side: a
        // client area 200 wide gives the child x 1 and width 198.
        assertEquals(new Rectangle(1, 1, area.width - 2, area.height - 2), child.getBounds());

        new Label(panel.getComposite(), SWT.NONE);
        // With a second child, getContent no longer picks one and throws instead, its message
        // being the child count.
        assertEquals("2", assertThrows(UnexpectedException.class, panel::getContent).getMessage());
    }

    @Test
    void windowBoundsRestoreRelativeToTheParentFromTheSettingsFile(@TempDir Path dir) throws Exception {
        shell.setBounds(100, 80, 400, 300);
        shell.open();
        Shell dialog = new Shell(shell);
        dialog.setBounds(170, 150, 200, 100);
        dialog.open();
        pump();
        WindowBounds bounds = new WindowBounds();
        // The dialog sits 70 pixels right of and 70 below its parent (170 - 100, 150 - 80), the
        // offset the saved bounds are expected to keep.
        bounds.save(dialog);
        File file = dir.resolve("settings.properties").toFile();
        SettingsStore store = new SettingsStore(file);
        store.store("dialog", bounds);
        store.save();

        dialog.setBounds(0, 0, 50, 50);
        shell.setLocation(150, 100);
        WindowBounds loaded = new WindowBounds();
        // A fresh store on the same file shows that the bounds survive the round trip through
        // disk, not only through memory.
        new SettingsStore(file).load("dialog", loaded);
        loaded.restore(dialog);
        // The parent moved to (150, 100), so the dialog lands at 150 + 70 and 100 + 70 with its
        // saved size, and its temporary 50 by 50 bounds are replaced.
        assertEquals(new Rectangle(220, 170, 200, 100), dialog.getBounds());

        shell.setVisible(false);
        dialog.setSize(50, 50);
        // With the parent hidden, the offset no longer applies and the dialog is centred on its
        // monitor's client area: its left edge is half of 200 left of the centre, its top half of
        // 100 above it.
        loaded.restore(dialog);
        Rectangle screen = dialog.getMonitor().getClientArea();
        assertEquals(new Rectangle(screen.x + screen.width / 2 - 100, screen.y + screen.height / 2 - 50, 200, 100),
                dialog.getBounds());
    }

    @Test
    void trackerReportsEachRealActivationChangeOnce() {
        Shell other = new Shell(shell);
        shell.setText("A");
        other.setText("B");
        List<String> changes = new ArrayList<>();
        // The tracker stays on the display after this test: later shells are left out.
        ShellActivationTracker.install(display).addListener((old, now) -> {
            if ((old == null || old == shell || old == other) && (now == null || now == shell || now == other)) {
                changes.add((old == null ? "-" : old.getText()) + ">" + (now == null ? "-" : now.getText()));
            }
        });

        shell.notifyListeners(SWT.Activate, new Event());
        // A second Activate on the shell that is already active must add nothing.
        shell.notifyListeners(SWT.Activate, new Event());
        shell.notifyListeners(SWT.Deactivate, new Event());
        // Deactivating A and activating B before the loop runs is expected to yield a single A>B
        // change, not A>- followed by ->B.
        other.notifyListeners(SWT.Activate, new Event());
        pump();
        other.notifyListeners(SWT.Deactivate, new Event());
        // Only once the loop runs with no shell newly active does B's deactivation show up, as
        // B>-.
        pump();
        assertEquals(List.of("->A", "A>B", "B>-"), changes);
    }

    @Test
    void menuHoverShowsTheWindowOnlyForAnAvailableValue() {
        Value open = new Value() {
            @Override
            protected void execute() {
            }
        };
        open.setText("Open");
        Value unavailable = new Value() {
            @Override
            protected void execute() {
            }

            @Override
            public boolean isAvailable() {
                return false;
            }
        };
        MenuNode openNode = new MenuNode() {};
        MenuNode unavailableNode = new MenuNode() {};
        Menu menu = new Menu(shell, SWT.POP_UP);
        List<Menu> shown = new ArrayList<>();
        Listener onShow = e -> shown.add((Menu) e.widget);
        menu.addListener(SWT.Show, onShow);
        // The lookup is Map.get, so a node missing from the map resolves to null.
        MenuHoverController hover = new MenuHoverController(menu, Map.of(openNode, open, unavailableNode, unavailable)::get);

        // showFor returns false both for an unavailable value and for an unknown node, and no menu
        // shows even after pumping.
        assertFalse(hover.showFor(unavailableNode));
        assertFalse(hover.showFor(new MenuNode() {}));
        pump();
        assertTrue(shown.isEmpty());
        assertTrue(hover.showFor(openNode));
        pump();
        assertEquals(List.of(menu), shown);
        // The popup's first item carries the text of the value it was shown for.
        assertEquals("Open", menu.getItem(0).getText());
        hover.hide();
    }
}
