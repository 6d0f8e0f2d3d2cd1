package nortania;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Walks the nodes of a NodeList from the last to the first.
 */
final class ReverseNodeIterator implements Iterator {
    private final ListIterator items;

    /**
     * The list itself is not needed: the iterator over its items walks it.
     */
    ReverseNodeIterator(NodeList owner, ListIterator items) {
        this.items = items;
    }

    @Override
    public boolean hasNext() {
        return items.hasPrevious();
    }

    @Override
    public Object next() {
        return items.previous();
    }
}
