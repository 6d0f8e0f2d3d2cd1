package nortania;

import java.util.List;
import java.util.Map;

/**
 * Takes the DiffBlocks a DiffTask has found, and the inner-line changes (TextChange lists) per
 * left line.
 */
public interface DiffResultListener {
    void resultsAvailable(List blocks, DiffTask task);

    void resultsAvailable(List blocks, Map rangeInfo, DiffTask task);
}
