package com.miratra.app.gui;

/**
 * Provides capabilities to define logically natural sort order.
 */
public interface Keyed {
    /**
     * Shared comparator instance; it holds no state.
     */
    KeyComparator ORDER = new KeyComparator();

    /**
     * Returns the key used to sort. There are two requirements:
     * <li> key must never be a null;
     * <li> key must be string-sortable.
     * @return String key.
     */
    String getSortKey();
}
