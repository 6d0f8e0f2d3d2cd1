/*
 * Tests the hover tooltip on a label and the transient TooltipPopup on a real shell. setUp parks
 * the cursor at a fixed screen point and opens a 400 by 300 shell; the tests then pump events or
 * wait on the display loop. The first test checks tab stops, hiding on mouse exit, and placement
 * by show(). The second checks the popup's starting position and that its fade ends at the
 * position Placement.TOP_HALF computes.
 */
package com.miratra.app.gui;

import static org.junit.jupiter.api.Assertions.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TooltipTest {
    private final Display display = Display.getDefault();
    private Shell shell;

    @BeforeEach
    void setUp() {
        // A known cursor position makes the popup's starting location predictable.
        display.setCursorLocation(600, 460);
        shell = new Shell(display);
        shell.setBounds(20, 20, 400, 300);
        shell.open();
        pump();
    }

    @AfterEach
    void tearDown() {
        shell.dispose();
    }

    private void pump() {
        while (display.readAndDispatch()) {
        }
    }

    @Test
    void tooltipAlignsValuesPastTheWidestLabelAndHidesOnExit() {
        Label label = new Label(shell, SWT.NONE);
        label.setBounds(10, 10, 100, 20);
        Tooltip tooltip = new Tooltip(label);
        tooltip.setText("Left:\tone\nLonger label:\ttwo\nplain line");
        Event hover = new Event();
        hover.x = 5;
        hover.y = 5;
        label.notifyListeners(SWT.MouseHover, hover);

        Shell popup = null;
        for (Shell child : shell.getShells()) {
            // The tooltip shell is found by the name stored under the data key "name".
            if ("tooltip".equals(child.getData("name"))) {
                popup = child;
            }
        }
        assertTrue(popup != null && popup.isVisible());
        StyledText text = (StyledText) popup.getChildren()[0];
        int offset = text.getOffsetAtLine(1);
        int widest = text.getTextBounds(offset, offset + "Longer label".length()).width;
        // Each line gets a single tab stop 5 pixels past the width of the widest label, here
        // "Longer label". A label 70 pixels wide would put the stop at 75.
        assertArrayEquals(new int[] {widest + 5}, text.getLineTabStops(0));
        assertArrayEquals(new int[] {widest + 5}, text.getLineTabStops(1));

        label.notifyListeners(SWT.MouseExit, new Event());
        assertTrue(popup.isDisposed());

        // show() places the popup below the control's own origin, not below its place in the parent
        tooltip.show();
        // The newest child shell is the one show() just opened.
        Shell shown = shell.getShells()[shell.getShells().length - 1];
        assertEquals(display.map(label, null, 0, 20), shown.getLocation());
    }

    @Test
    void popupStartsAboveTheCursorAndFadesOut() {
        Rectangle bounds = ShellUtils.getDisplayBounds(shell);
        TooltipPopup popup = new TooltipPopup();
        boolean[] finished = {false};
        popup.show("Saved", Placement.TOP_HALF, true, shell, () -> finished[0] = true);
        Point size = popup.shell.getSize();
        Point cursor = display.getCursorLocation();
        // The popup starts centred horizontally on the cursor with its bottom edge at the cursor's
        // y. A cursor at (600, 460) and an 80 by 30 popup give (560, 430).
        assertEquals(new Point(cursor.x - size.x / 2, cursor.y - size.y), popup.shell.getLocation());
        Point[] last = {null};
        popup.shell.addListener(SWT.Move, e -> last[0] = popup.shell.getLocation());
        // Waits up to ten seconds for the finish callback, sleeping whenever no events are
        // pending.
        long end = System.currentTimeMillis() + 10000;
        while (!finished[0] && System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        assertTrue(finished[0]);
        assertFalse(popup.isShowing());
        // The last move must land where Placement.TOP_HALF places that size within the shell's
        // display bounds.
        assertEquals(Placement.TOP_HALF.computePosition(size, bounds, display), last[0]);
    }
}
