package nortania;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class IoUtils {
    private IoUtils() {
    }

    /**
     * Replaces the destination, creating its folder.
     */
    public static void copyFile(File source, File destination) throws IOException {
        Files.createDirectories(destination.getAbsoluteFile().getParentFile().toPath());
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Copies to the end of the input; closes neither stream.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        in.transferTo(out);
    }

    /**
     * The response body; an HTTP error status fails with an IOException.
     */
    public static InputStream openInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }

    public static File createTempFile(String prefix, String suffix, File directory) throws IOException {
        return File.createTempFile(prefix, suffix, directory);
    }
}
