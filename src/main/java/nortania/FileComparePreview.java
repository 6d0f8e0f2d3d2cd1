package nortania;

import java.io.File;
import java.util.List;

/**
 * The compare window's preview: its objects are the file pairs given, shown one at a time.
 */
final class FileComparePreview extends ComparePreviewBase {
    private final List pairs;
    private int index;

    /**
     * Each pair is a list of the left and the right file.
     */
    FileComparePreview(CompareSettings settings, List pairs) {
        super(false, settings, () -> "Compare-Preview");
        this.pairs = pairs;
    }

    /**
     * Shows the first pair.
     */
    void start() {
        showObject(pairs.get(0), NavigationBias.FIRST);
    }

    @Override
    protected Object loadItem(int delta) {
        int next = index + delta;
        if (next < 0 || next >= pairs.size()) {
            return null;
        }
        index = next;
        return pairs.get(next);
    }

    @Override
    protected boolean isSimilar(Object a, Object b) {
        return a == b;
    }

    @Override
    protected FileView createView(Object object) {
        List files = (List) object;
        return new FileView((File) files.get(0), (File) files.get(1), "Pair " + (index + 1) + " of " + pairs.size());
    }

    /**
     * File pairs are always shown as compared text.
     */
    @Override
    public boolean hasPreview() {
        return false;
    }
}
