package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Myers' O(ND) difference algorithm in linear space: the changes between two sequences as
 * "different" TextChanges with inclusive indices, ascending, none touching another on both sides.
 * Past the cost bound a region is split at the furthest point reached instead of on a shortest
 * path, so the result stays a valid edit script but may not be the shortest.
 */
public final class DiffAlgorithm {
    private final IndexedSequence sequences;
    private final ElementComparator comparator;
    private final int maxCost;

    public DiffAlgorithm(IndexedSequence sequences, MatchHeuristic heuristic) {
        this(sequences, sequences, heuristic.maxCost);
    }

    DiffAlgorithm(IndexedSequence sequences, ElementComparator comparator, int maxCost) {
        this.sequences = sequences;
        this.comparator = comparator;
        this.maxCost = maxCost;
    }

    /**
     * A cancelled monitor gives a DiffException.
     */
    public List computeChanges() throws DiffException {
        try {
            return changes(0, sequences.getFirstLength(), 0, sequences.getSecondLength());
        } catch (CancelledException ex) {
            throw new DiffException(ex.getMessage());
        }
    }

    /**
     * The changes within the first sequence's elements start1 to end1 and the second's start2 to
     * end2, both ends exclusive.
     */
    List changes(int start1, int end1, int start2, int end2) throws CancelledException {
        List changes = new ArrayList();
        compare(start1, end1, start2, end2, changes);
        ChangeOptimizer.normalize(changes);
        return changes;
    }

    private void compare(int start1, int end1, int start2, int end2, List changes) throws CancelledException {
        while (start1 < end1 && start2 < end2 && comparator.isEqual(start1, start2)) {
            start1++;
            start2++;
        }
        while (start1 < end1 && start2 < end2 && comparator.isEqual(end1 - 1, end2 - 1)) {
            end1--;
            end2--;
        }
        if (start1 == end1 || start2 == end2) {
            if (start1 < end1 || start2 < end2) {
                changes.add(new TextChange("different", start1, end1 - 1, start2, end2 - 1));
            }
            return;
        }
        int[] middle = split(start1, end1, start2, end2);
        compare(start1, middle[0], start2, middle[1], changes);
        compare(middle[0], end1, middle[1], end2, changes);
    }

    /**
     * A point strictly inside the region on a shortest edit path, found by searching forward from
     * the start and backward from the end until the two meet. Both ends are already unequal.
     * Arrays hold the furthest x reached on each diagonal k = x - y (backward: counted from the
     * end), or -1.
     */
    private int[] split(int start1, int end1, int start2, int end2) throws CancelledException {
        int n = end1 - start1;
        int m = end2 - start2;
        int delta = n - m;
        boolean odd = (delta & 1) != 0;
        int limit = Math.min(maxCost, (n + m + 1) / 2);
        int offset = limit + 1;
        int[] forward = new int[2 * offset + 1];
        int[] backward = new int[2 * offset + 1];
        Arrays.fill(forward, -1);
        Arrays.fill(backward, -1);
        int bestX = 0;
        int bestY = 0;
        for (int d = 0; ; d++) {
            sequences.checkCancelled();
            for (int k = -d; k <= d; k += 2) {
                int x = extend(forward, offset, k, d, n, m, start1, start2, 1);
                int sum = 2 * x - k;
                if (x >= 0 && sum > 0 && sum < n + m) {
                    if (sum > bestX + bestY) {
                        bestX = x;
                        bestY = x - k;
                    }
                    int back = delta - k;
                    if (odd && Math.abs(back) <= limit && backward[offset + back] >= 0 && x + backward[offset + back] >= n) {
                        return new int[] {start1 + x, start2 + x - k};
                    }
                }
            }
            for (int k = -d; k <= d; k += 2) {
                int x = extend(backward, offset, k, d, n, m, end1 - 1, end2 - 1, -1);
                int front = delta - k;
                if (x >= 0 && !odd && Math.abs(front) <= limit && forward[offset + front] >= 0 && x + forward[offset + front] >= n) {
                    int fx = forward[offset + front];
                    int sum = 2 * fx - front;
                    if (sum > 0 && sum < n + m) {
                        return new int[] {start1 + fx, start2 + fx - front};
                    }
                }
            }
            if (d >= limit) {
                return new int[] {start1 + bestX, start2 + bestY};
            }
        }
    }

    /**
     * Takes diagonal k one edit further and along the equal run after that; stores and returns
     * the x reached, or -1 where the diagonal is outside the grid or not reached yet. Elements are
     * compared from base1 and base2 on in steps of step: 1 forward, -1 backward from the end.
     */
    private int extend(int[] v, int offset, int k, int d, int n, int m, int base1, int base2, int step) {
        if (k < -m || k > n) {
            return -1;
        }
        int x = d == 0 ? 0 : reach(v, offset + k, k, n, m);
        if (x < 0) {
            return -1;
        }
        while (x < n && x - k < m && comparator.isEqual(base1 + step * x, base2 + step * (x - k))) {
            x++;
        }
        v[offset + k] = x;
        return x;
    }

    /**
     * The furthest x on a diagonal with one edit more than its neighbours have: a step down from
     * diagonal k + 1 or right from k - 1, whichever is inside the grid and further, else the
     * diagonal's own value.
     */
    private static int reach(int[] v, int index, int k, int n, int m) {
        int x = v[index];
        int down = v[index + 1];
        if (down >= 0 && down - k <= m) {
            x = Math.max(x, down);
        }
        int right = v[index - 1];
        if (right >= 0 && right < n) {
            x = Math.max(x, right + 1);
        }
        return x;
    }
}
