/*
 * Orders Keyed objects by their sort keys in String order, with null before any non-null; compare
 * casts both arguments to Keyed.
 */
package com.miratra.app.gui;

import java.util.Comparator;

public final class KeyComparator implements Comparator {
    public int compareKeys(Keyed k1, Keyed k2) {
        if ((k1 == null) && (k2 == null)) {
            return 0;
        }
        if (k1 == null) {
            return -1;
        }
        if (k2 == null) {
            return 1;
        }
        return k1.getSortKey().compareTo(k2.getSortKey());
    }

    @Override
    public int compare( Object x, Object y) {
        return compareKeys((Keyed)x,(Keyed)y);
    }
}
