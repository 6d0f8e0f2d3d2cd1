package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

/**
 * One of the three texts of a merge: its lines, its changes against the middle, and the text view
 * that shows them. As a view's line model, reset() loads the lines into the view.
 */
final class MergeSide {
    final RefreshSource source;
    final String name;
    /** The label of applying a change into this side; null where nothing is applied. */
    final String applyLabel;
    final List lines;
    NodeList nodes = new NodeList() { };
    StyledText text;
    /** Top line, selection start and end of the view before the last reset. */
    int[] saved = {0, 0, 0};

    MergeSide(RefreshSource source, String name, String applyLabel, List lines) {
        this.source = source;
        this.name = name;
        this.applyLabel = applyLabel;
        this.lines = new ArrayList(lines);
    }

    void reset() {
        Point selection = text.getSelection();
        saved = new int[] {text.getTopIndex(), selection.x, selection.y};
        text.setText(String.join("\n", lines));
    }

    /**
     * The change that holds the caret of the view, and so its selection, else null.
     */
    MergeNode getSelectedNode() {
        int line = text.getLineAtOffset(text.getCaretOffset());
        for (Iterator iter = nodes.iterator(); iter.hasNext(); ) {
            MergeNode node = (MergeNode) iter.next();
            if (node.start <= line && line <= Math.max(node.start, node.end)) {
                return node;
            }
        }
        return null;
    }

    List getLines(MergeNode node) {
        return new ArrayList(lines.subList(node.start, node.end + 1));
    }

    /**
     * Puts the given lines in place of the node's lines and compares again.
     */
    void replace(MergeNode node, List newLines) {
        lines.subList(node.start, node.end + 1).clear();
        lines.addAll(node.start, newLines);
        source.refresh();
    }

    /**
     * The line of this side that stands for the given line of the middle.
     */
    int toSideLine(int middleLine) {
        int delta = 0;
        for (Iterator iter = nodes.iterator(); iter.hasNext(); ) {
            MergeNode node = (MergeNode) iter.next();
            if (middleLine < node.middleStart) {
                break;
            }
            if (middleLine <= Math.max(node.middleStart, node.middleEnd)) {
                return Math.max(node.start, Math.min(node.end, node.start + middleLine - node.middleStart));
            }
            delta += (node.end - node.start) - (node.middleEnd - node.middleStart);
        }
        return middleLine + delta;
    }
}
