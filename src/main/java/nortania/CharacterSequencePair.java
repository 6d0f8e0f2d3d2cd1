/*
 * Presents two strings character by character as an IndexedSequence so the diff algorithm can
 * compare them, polling cancellation through the given ProgressMonitor.
 */
package nortania;

/**
 * The characters of two strings.
 */
public final class CharacterSequencePair implements IndexedSequence {
    private final String text1;
    private final String text2;
    private final ProgressMonitor monitor;

    public CharacterSequencePair(String text1, String text2, ProgressMonitor monitor) {
        this.text1 = text1;
        this.text2 = text2;
        this.monitor = monitor;
    }

    @Override
    public int getFirstLength() {
        return text1.length();
    }

    @Override
    public int getSecondLength() {
        return text2.length();
    }

    @Override
    public boolean isEqual(int index1, int index2) {
        // Compares single UTF-16 chars exactly, so case differences count as changes.
        return text1.charAt(index1) == text2.charAt(index2);
    }

    @Override
    public void checkCancelled() throws CancelledException {
        // Turns the monitor's flag into the exception the diff code expects.
        if (monitor.isCancelled()) {
            throw new CancelledException();
        }
    }
}
