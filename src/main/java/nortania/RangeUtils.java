/*
 * Static inclusive range test on longs; when lo exceeds hi it always returns false.
 */
package nortania;

public final class RangeUtils {
    private RangeUtils() {
    }

    /**
     * Both ends count.
     */
    public static boolean isInRange(long lo, long value, long hi) {
        return lo <= value && value <= hi;
    }
}
