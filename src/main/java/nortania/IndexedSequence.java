package nortania;

/**
 * Two sequences indexed from 0, whose elements compare across the two sides. checkCancelled lets
 * long work on them stop.
 */
public interface IndexedSequence extends ElementComparator, CancellationToken {
    int getFirstLength();

    int getSecondLength();
}
