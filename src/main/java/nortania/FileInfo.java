/*
 * Wraps one compared file, whose string form is its path as the File holds it.
 */
package nortania;

import java.io.File;

/**
 * A compared file.
 */
public final class FileInfo {
    private final File file;

    public FileInfo(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return file.getPath();
    }
}
