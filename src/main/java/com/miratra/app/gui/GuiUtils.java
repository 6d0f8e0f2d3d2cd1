/*
 * Gives the program's code one way to reach the default SWT display: thread checks, deferred and
 * timed tasks, a beep, a shared image cache and the system font. Every call goes to
 * Display.getDefault(), so all of these share one display and its GUI thread.
 */
package com.miratra.app.gui;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

import nortania.Preconditions;

/**
 * Access to the program's display: threads, timers, images and fonts.
 */
public final class GuiUtils {
    /**
     * One cache for the whole program, so an image loaded through any caller is reused by all
     * later callers.
     */
    private static final ImageProvider images = new ImageProvider();

    private GuiUtils() {
    }

    public static Display getDisplay() {
        return Display.getDefault();
    }

    /**
     * Fails unless called on the GUI thread.
     */
    public static void checkThread() {
        // Display.getCurrent() is null on any thread that has no display, which is how a caller
        // off the GUI thread is told apart.
        Preconditions.check(Display.getCurrent() != null, "not on the GUI thread");
    }

    public static void asyncExec(Runnable task) {
        getDisplay().asyncExec(task);
    }

    /**
     * Runs the task later on the GUI thread, unless the owner is disposed by then.
     */
    public static void asyncExecUnlessDisposed(Runnable task, Disposable owner) {
        // The disposed check runs when the task is finally run on the GUI thread, not when it is
        // queued, so an owner disposed in between makes the task do nothing.
        asyncExec(() -> {
            if (!owner.isDisposed()) {
                task.run();
            }
        });
    }

    public static void timerExec(int millis, Runnable task) {
        getDisplay().timerExec(millis, task);
    }

    public static void beep() {
        getDisplay().beep();
    }

    public static ImageProvider getImageProvider() {
        return images;
    }

    public static FontSet getFontSet() {
        // A new FontSet is made on each call, but it only forwards to the display's system font.
        return new FontSet(getDisplay());
    }

    /**
     * Loads "PATH.png" from the class path once; a missing image gives null.
     */
    public static final class ImageProvider {
        /**
         * Holds null as well for paths with no image, so a missing resource is looked up only once
         * and gives null from then on.
         */
        private final Map cache = new HashMap();

        public Image getImage(String path) {
            if (cache.containsKey(path)) {
                return (Image) cache.get(path);
            }
            Image image = null;
            // Class.getResourceAsStream resolves a path without a leading "/" against the package
            // of GuiUtils, so "icons/save" means "com/miratra/app/gui/icons/save.png".
            try (InputStream in = GuiUtils.class.getResourceAsStream(path + ".png")) {
                if (in != null) {
                    image = new Image(getDisplay(), in);
                }
            } catch (java.io.IOException ex) {
                // A failed read is cached as null like a missing file, so it is not retried.
                image = null;
            }
            cache.put(path, image);
            return image;
        }
    }

    public static final class FontSet {
        private final Display display;

        FontSet(Display display) {
            this.display = display;
        }

        public Font getTextFont() {
            return display.getSystemFont();
        }
    }
}
