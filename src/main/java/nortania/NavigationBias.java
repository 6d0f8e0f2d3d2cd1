package nortania;

/**
 * Where the caret goes once a compare is shown: nowhere in particular, where it was, to the first
 * or to the last change. A later one wins over an earlier one.
 */
public enum NavigationBias {
    NONE,
    KEEP,
    FIRST,
    LAST;

    public static int compare(NavigationBias a, NavigationBias b) {
        return a.compareTo(b);
    }
}
