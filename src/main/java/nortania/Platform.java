/*
 * Host queries: Windows by the os.name prefix (empty when unset), dark theme by SWT's Display.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

public final class Platform {
    private Platform() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    public static boolean isDarkTheme() {
        return Display.isSystemDarkTheme();
    }
}
