package nortania;

import java.util.List;

/**
 * Rewrites a list of TextChanges in place into fewer changes that describe the same edit.
 */
public final class ChangeOptimizer {
    private final IndexedSequence sequences;

    public ChangeOptimizer(IndexedSequence sequences) {
        this.sequences = sequences;
    }

    /**
     * A change that is empty on one side is moved down over the equal run after it when the
     * elements allow it and the run is as long on both sides, which joins it to the next change.
     * Touching changes are then merged.
     */
    public void optimize(List changes) {
        int idx = 0;
        while (idx < changes.size() - 1) {
            TextChange change = (TextChange) changes.get(idx);
            TextChange next = (TextChange) changes.get(idx + 1);
            int gap = next.getStart1() - change.getEnd1() - 1;
            boolean oneSided = change.getStart1() > change.getEnd1() || change.getStart2() > change.getEnd2();
            if (oneSided && gap == next.getStart2() - change.getEnd2() - 1 && canSlide(change, gap)) {
                changes.set(idx, merge(change, next, change.getStart1() + gap, change.getStart2() + gap));
                changes.remove(idx + 1);
            } else {
                idx++;
            }
        }
        normalize(changes);
    }

    /**
     * Merges changes that touch on both sides. The merged type is "whitespace" only if both were.
     */
    public static void normalize(List changes) {
        int idx = 0;
        while (idx < changes.size() - 1) {
            TextChange change = (TextChange) changes.get(idx);
            TextChange next = (TextChange) changes.get(idx + 1);
            if (next.getStart1() == change.getEnd1() + 1 && next.getStart2() == change.getEnd2() + 1) {
                changes.set(idx, merge(change, next, change.getStart1(), change.getStart2()));
                changes.remove(idx + 1);
            } else {
                idx++;
            }
        }
    }

    /**
     * Moving a one-sided change down by one takes the element after it in and leaves its first
     * one behind; that first element must equal the element it then pairs with.
     */
    private boolean canSlide(TextChange change, int gap) {
        for (int k = 0; k < gap; k++) {
            if (!sequences.isEqual(change.getStart1() + k, change.getStart2() + k)) {
                return false;
            }
        }
        return true;
    }

    private static TextChange merge(TextChange change, TextChange next, int start1, int start2) {
        String type = change.getType().equals("whitespace") && next.getType().equals("whitespace") ? "whitespace" : "different";
        return new TextChange(type, start1, next.getEnd1(), start2, next.getEnd2());
    }
}
