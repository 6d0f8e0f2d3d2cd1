package nortania;

public interface ElementComparator {
    /**
     * Whether element index1 of the first sequence equals element index2 of the second.
     */
    boolean isEqual(int index1, int index2);
}
