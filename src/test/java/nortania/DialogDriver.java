/*
 * Test helpers that work SWT windows from inside the event loop: running an action on a newly
 * opened dialog, waiting on a condition, sampling a screen pixel, and finding or pressing controls
 * by type and text. They use the default display, or the control's own display, and must be called
 * on its thread.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Works the program's windows and dialogs as a user would, from inside their event loop.
 */
final class DialogDriver {
    private DialogDriver() {
    }

    /**
     * Runs action on the next dialog that opens, once it shows.
     */
    static void onNextDialog(Consumer<Shell> action) {
        Display display = Display.getDefault();
        // A snapshot of the shells open now, so the new dialog can be told apart later.
        List<Shell> before = Arrays.asList(display.getShells());
        // The runnable runs on a later pass of the event loop, such as one run by a modal dialog's
        // own loop, by which time the dialog is open. Only the first new shell gets the action,
        // and if none is there the AssertionError is thrown from inside the loop.
        display.asyncExec(() -> {
            for (Shell shell : display.getShells()) {
                if (!before.contains(shell)) {
                    action.accept(shell);
                    return;
                }
            }
            throw new AssertionError("no dialog opened");
        });
    }

    /**
     * Runs the event loop until the condition holds, for at most five seconds, and asserts it.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        Display display = Display.getDefault();
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Sleeps only when no event was waiting, so the wait does not spin while the display
            // is idle.
            if (!display.readAndDispatch()) {
                Thread.sleep(5);
            }
        }
        // Unlike the waitFor in CompareWindowTest, this one handles no further events once the
        // condition holds.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The colour on screen at a point of the control, once it has been painted again.
     */
    static RGB pixel(Control control, int x, int y) throws InterruptedException {
        Display display = control.getDisplay();
        control.redraw();
        // Runs the loop for a fixed 300 ms, whether or not painting finishes sooner.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            if (!display.readAndDispatch()) {
                Thread.sleep(5);
            }
        }
        Point at = control.toDisplay(x, y);
        Image image = new Image(display, 1, 1);
        GC gc = new GC(display);
        // Copies a single screen pixel, at display coordinates, into the 1 by 1 image.
        gc.copyArea(image, at.x, at.y);
        gc.dispose();
        ImageData data = image.getImageData();
        image.dispose();
        // The palette turns the pixel value into an RGB for both direct and indexed image data.
        return data.palette.getRGB(data.getPixel(0, 0));
    }

    static <T extends Control> List<T> find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Searches depth-first in child order; a matching Composite is both returned and searched.
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Composite composite) {
                found.addAll(find(composite, type));
            }
        }
        return found;
    }

    static void press(Shell dialog, String button) {
        for (Button candidate : find(dialog, Button.class)) {
            // The text must match exactly; the first such button gets a Selection event, which
            // runs its listeners without a real click.
            if (candidate.getText().equals(button)) {
                candidate.notifyListeners(SWT.Selection, new Event());
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }
}
