package nortania;

import java.util.List;
import java.util.Map;

/**
 * What a compare found: the lines of both sides, the DiffBlocks between them with the inner-line
 * changes per left line, the files, the status and an error.
 */
public final class PreviewResult {
    private final List leftLines;
    private final List rightLines;
    private final List blocks;
    private final Map rangeInfo;
    private final FileInfo leftFile;
    private final FileInfo rightFile;
    private final String status;
    private final boolean binary;
    private final String error;

    public PreviewResult(Object object, List leftLines, List rightLines, List blocks, Map rangeInfo, FileInfo leftFile, FileInfo rightFile,
                         String status, String label, boolean binary, String error) {
        this.leftLines = leftLines;
        this.rightLines = rightLines;
        this.blocks = blocks;
        this.rangeInfo = rangeInfo;
        this.leftFile = leftFile;
        this.rightFile = rightFile;
        this.status = status;
        this.binary = binary;
        this.error = error;
    }

    public List getLeftLines() {
        return leftLines;
    }

    public List getRightLines() {
        return rightLines;
    }

    public List getBlocks() {
        return blocks;
    }

    public Map getRangeInfo() {
        return rangeInfo;
    }

    public FileInfo getLeftFile() {
        return leftFile;
    }

    public FileInfo getRightFile() {
        return rightFile;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Whether a side is a binary file.
     */
    public boolean isBinary() {
        return binary;
    }

    public String getError() {
        return error;
    }
}
