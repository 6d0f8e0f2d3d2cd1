/*
 * Static checks that throw IllegalStateException when a condition is false; the null checks return
 * their argument so they can wrap an expression.
 */
package nortania;

/**
 * Checks of the program's own assumptions; a failed check throws IllegalStateException.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void check(boolean condition) {
        if (!condition) {
            throw new IllegalStateException("check failed");
        }
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Same as check(condition), so it throws even when Java assertions are disabled.
     */
    public static void assertTrue(boolean condition) {
        check(condition);
    }

    public static <T> T checkNotNull(T value) {
        check(value != null, "null value");
        return value;
    }

    public static <T> T nonNull(T value, String message) {
        check(value != null, message);
        return value;
    }
}
