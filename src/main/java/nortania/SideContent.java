package nortania;

import java.util.List;

/**
 * The lines of one side, with their separators; null lines when the side could not be read.
 */
public final class SideContent {
    private final List lines;
    private final boolean binary;

    public SideContent(List lines, boolean binary) {
        this.lines = lines;
        this.binary = binary;
    }

    public boolean hasLines() {
        return lines != null;
    }

    public List getLines() {
        return lines;
    }

    public boolean isBinary() {
        return binary;
    }
}
