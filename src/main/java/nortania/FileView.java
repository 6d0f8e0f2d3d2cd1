package nortania;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A pair of files to compare, read as lines that keep their separators.
 */
public final class FileView implements DiffSourceProvider {
    private final File left;
    private final File right;
    private final Positions positions;
    private String error;

    public FileView(File left, File right, String status) {
        this.left = left;
        this.right = right;
        this.positions = new Positions(status);
    }

    public Positions getPositions() {
        return positions;
    }

    /**
     * A file that cannot be read gives a side without lines.
     */
    @Override
    public SidePair getSource() {
        error = null;
        return new SidePair(read(left), read(right));
    }

    /**
     * The label of the data is the error of a file that could not be read.
     */
    @Override
    public PreviewData loadData(boolean reload, ProgressMonitor progress) throws LoadAbortedException {
        if (progress.isCancelled()) {
            throw new LoadAbortedException();
        }
        SidePair source = getSource();
        return new PreviewData(source, new FileInfo(left), new FileInfo(right), error);
    }

    private SideContent read(File file) {
        String text;
        try {
            text = readText(file);
        } catch (IOException ex) {
            String message = Files.exists(file.toPath()) ? "Cannot read " + file : "File not found: " + file;
            error = error == null ? message : error + "; " + message;
            return new SideContent(null, false);
        }
        return new SideContent(split(text), text.indexOf('\0') >= 0);
    }

    /**
     * The text of a file as the compare window reads it: UTF-8, what is not UTF-8 replaced.
     */
    static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private static List split(String text) {
        List lines = new ArrayList();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' || (c == '\r' && (i + 1 == text.length() || text.charAt(i + 1) != '\n'))) {
                lines.add(text.substring(start, i + 1));
                start = i + 1;
            }
        }
        if (start < text.length()) {
            lines.add(text.substring(start));
        }
        return lines;
    }
}
