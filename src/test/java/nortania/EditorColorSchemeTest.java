/*
 * Checks that the registered colour scheme starts from defaults that depend on the platform's dark
 * theme. Colours saved to the settings file must reach a compare window opened from a reloaded
 * store. A malformed colour value in the file must leave the defaults in place.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import com.miratra.app.gui.RgbColor;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorColorSchemeTest {
    @TempDir
    File dir;

    @Test
    void takesThePlatformsDefaultsAndTheEditorsShowTheSavedColours() throws Exception {
        File file = new File(dir, "settings.properties");
        SettingsStore store = new SettingsStore(file);
        // Registration fills the store's "ColorScheme" entry, so it comes before get in both
        // tests.
        EditorColorScheme.register(store);
        ColorScheme scheme = (ColorScheme) store.get("ColorScheme");
        RGB background = Platform.isDarkTheme() ? new RGB(48, 47, 43) : new RGB(255, 255, 255);
        assertEquals(background, scheme.getBackgroundEditable().getRGB());

        scheme.setBackgroundEditable(new RgbColor(1, 2, 3));
        scheme.setBackgroundGutter(new RgbColor(7, 8, 9));
        scheme.setColor(ColorCategory.LIME, new RgbColor(4, 5, 6));
        store.save();
        Shell shell = new Shell(Display.getDefault());
        try {
            // Only the saved file links the two stores: the editors take their colours from next,
            // a fresh store over the same file.
            SettingsStore next = new SettingsStore(file);
            File text = Files.writeString(new File(dir, "a.txt").toPath(), "a\n").toFile();
            Main.openCompare(shell, next, List.of(List.of(text, text)));
            List<QStyledText> editors = DialogDriver.find(shell, QStyledText.class);
            // Both editors, left and right, show the saved editable background.
            assertEquals(List.of(new RGB(1, 2, 3), new RGB(1, 2, 3)), editors.stream().map(editor -> editor.getBackground().getRGB()).toList());
            // The text foreground was never changed, so the reloaded value must still equal the
            // first store's default.
            assertEquals(scheme.getForegroundText().getRGB(), editors.get(0).getForeground().getRGB());
            // Pixels are painted only once the shell is open, so the pixel check comes after this
            // call.
            shell.open();
            // A point just right of the marker strip, two pixels above the editor's bottom, must
            // show the saved gutter background.
            assertEquals(new RGB(7, 8, 9), DialogDriver.pixel(editors.get(0), LineEditor.MARKER_WIDTH + 1, editors.get(0).getClientArea().height - 2));
            assertEquals(new RGB(4, 5, 6), ((ColorScheme) next.get("ColorScheme")).getColor(ColorCategory.LIME).getRGB());
        } finally {
            shell.dispose();
        }
    }

    @Test
    void aMalformedColourLeavesTheDefaults() throws IOException {
        File file = new File(dir, "settings.properties");
        try (FileWriter writer = new FileWriter(file)) {
            // This value does not parse as a colour, so foregroundText keeps its default, and so
            // does a colour the file never mentions.
            writer.write("ColorScheme.foregroundText=#12345\n");
        }
        SettingsStore store = new SettingsStore(file);
        EditorColorScheme.register(store);
        ColorScheme scheme = (ColorScheme) store.get("ColorScheme");
        assertEquals(Platform.isDarkTheme() ? new RGB(192, 192, 192) : new RGB(0, 0, 0), scheme.getForegroundText().getRGB());
        assertEquals(Platform.isDarkTheme() ? new RGB(115, 115, 89) : new RGB(246, 246, 172), scheme.getBackgroundCurrentLine().getRGB());
    }
}
