package nortania;

import java.util.Iterator;
import java.util.List;

/**
 * Walks the nodes of a NodeList in order; the list cannot be changed through it.
 */
final class TooltipContent implements Iterator {
    private final Iterator items;

    TooltipContent(List items) {
        this.items = items.iterator();
    }

    @Override
    public boolean hasNext() {
        return items.hasNext();
    }

    @Override
    public Object next() {
        return items.next();
    }
}
