package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.miratra.app.gui.RgbColor;
import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorColorSchemeTest {
    @TempDir
    File dir;

    private ColorScheme load(File file) {
        SettingsStore store = new SettingsStore(file);
        EditorColorScheme.register(store);
        return (ColorScheme) store.get("ColorScheme");
    }

    @Test
    void takesThePlatformsDefaultsAndKeepsSavedColours() throws IOException {
        File file = new File(dir, "settings.properties");
        SettingsStore store = new SettingsStore(file);
        EditorColorScheme.register(store);
        ColorScheme scheme = (ColorScheme) store.get("ColorScheme");
        RGB background = Platform.isDarkTheme() ? new RGB(48, 47, 43) : new RGB(255, 255, 255);
        assertEquals(background, scheme.getBackgroundEditable().getRGB());

        scheme.setBackgroundEditable(new RgbColor(1, 2, 3));
        scheme.setColor(ColorCategory.LIME, new RgbColor(4, 5, 6));
        store.save();
        ColorScheme loaded = load(file);
        assertEquals(new RGB(1, 2, 3), loaded.getBackgroundEditable().getRGB());
        assertEquals(new RGB(4, 5, 6), loaded.getColor(ColorCategory.LIME).getRGB());
        assertEquals(scheme.getForegroundText().getRGB(), loaded.getForegroundText().getRGB());
    }

    @Test
    void aMalformedColourLeavesTheDefaults() throws IOException {
        File file = new File(dir, "settings.properties");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("ColorScheme.foregroundText=#12345\n");
        }
        ColorScheme scheme = load(file);
        assertEquals(Platform.isDarkTheme() ? new RGB(192, 192, 192) : new RGB(0, 0, 0), scheme.getForegroundText().getRGB());
        assertEquals(Platform.isDarkTheme() ? new RGB(115, 115, 89) : new RGB(246, 246, 172), scheme.getBackgroundCurrentLine().getRGB());
    }
}
