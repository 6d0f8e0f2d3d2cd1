package nortania;

/**
 * The cost bound of a diff: past this many edits in one region, DiffAlgorithm stops looking for
 * the shortest edit path there and splits the region at the furthest point reached.
 */
public final class MatchHeuristic {
    final int maxCost;

    public MatchHeuristic(IndexedSequence sequences) {
        maxCost = Math.max(256, (int) Math.pow(sequences.getFirstLength() + sequences.getSecondLength(), 0.4));
    }
}
