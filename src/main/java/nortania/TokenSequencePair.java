/*
 * Adapts two string arrays to the IndexedSequence form that comparison code walks by index.
 * Lengths come from the arrays, equality from String.equals, and cancellation from the
 * ProgressMonitor.
 */
package nortania;

/**
 * Two token arrays; tokens are equal when their texts are.
 */
public final class TokenSequencePair implements IndexedSequence {
    private final String[] tokens1;
    private final String[] tokens2;
    private final ProgressMonitor monitor;

    public TokenSequencePair(String[] tokens1, String[] tokens2, ProgressMonitor monitor) {
        this.tokens1 = tokens1;
        this.tokens2 = tokens2;
        this.monitor = monitor;
    }

    @Override
    public int getFirstLength() {
        return tokens1.length;
    }

    @Override
    public int getSecondLength() {
        return tokens2.length;
    }

    @Override
    public boolean isEqual(int index1, int index2) {
        return tokens1[index1].equals(tokens2[index2]);
    }

    @Override
    public void checkCancelled() throws CancelledException {
        // Throwing lets a long comparison abandon its work at its next check once the monitor
        // reports cancellation.
        if (monitor.isCancelled()) {
            throw new CancelledException();
        }
    }
}
