package nortania;

import java.util.List;

/**
 * What a LineStore keeps for one line.
 */
public interface LineEntry {
    /**
     * The inner-line differences (TextRange) of the line, or null for none.
     */
    void setRanges(List ranges);
}
