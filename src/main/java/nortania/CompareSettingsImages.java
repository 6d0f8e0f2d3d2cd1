/*
 * Holds the two compare-settings icons in static fields. loadImages must fill them once before the
 * getters are used; until then both getters return null.
 */
package nortania;

import org.eclipse.swt.graphics.Image;

public final class CompareSettingsImages
{
    private static Image ignoreWhitespacesIcon;
    private static Image saveIcon;

    public static void loadImages()
    {
        // A second call fails this check, because the first call has already set the icon.
        Preconditions.check(ignoreWhitespacesIcon == null);
        ignoreWhitespacesIcon = loadImage("ignore-whitespaces");
        saveIcon = loadImage("save");
    }

    public static Image getIgnoreWhitespacesIcon()
    {
        return ignoreWhitespacesIcon;
    }

    public static Image getSaveIcon()
    {
        return saveIcon;
    }

    private static Image loadImage(String name)
    {
        return com.miratra.app.gui.GuiUtils.getImageProvider().getImage("/images/comparesettings/" + name);
    }
}
