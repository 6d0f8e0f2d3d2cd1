package nortania;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Walks the nodes of a NodeList from the last to the first.
 */
final class ReverseNodeIterator implements Iterator {
    private final NodeList owner;
    private final ListIterator items;

    ReverseNodeIterator(NodeList owner, ListIterator items) {
        this.owner = owner;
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
