/*
 * A Pair built from a first and a second object, adding nothing of its own.
 */
package nortania;

public final class DiffPair extends Pair {
    public DiffPair(Object first, Object second) {
        super(first, second);
    }
}
