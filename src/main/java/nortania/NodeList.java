/*
 * Ordered list of owned nodes, filled as each node's constructor calls attach. A set rejects the
 * same node being added twice. A node-to-index map is built lazily on the first neighbour lookup
 * and dropped on every attach or clear, so previousOf and nextOf cost one hash lookup until the
 * list changes again.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// ~= List<OwnedNode>
public abstract class NodeList
    implements Iterable
{
    @NotNull
    private final List items = new ArrayList();
    @NotNull
    private final Set itemSet = new HashSet();

    @Nullable
    private Map indexMap;

    @Nullable
    public final OwnedNode previousOf(@NotNull OwnedNode node)
    {
        // The node must belong to this list; an unknown node fails here.
        int nodeIndex = indexOf(node);
        Preconditions.check(nodeIndex >= 0);
        if (nodeIndex == 0) {
            return null;
        } else {
            return (OwnedNode) items.get(nodeIndex - 1);
        }
    }

    @Nullable
    public final OwnedNode nextOf(@NotNull OwnedNode node)
    {
        int nodeIndex = indexOf(node);
        Preconditions.check(nodeIndex >= 0);
        // nextOf on the last node, for example c in [a, b, c], returns null; previousOf on the
        // first node does the same.
        if (nodeIndex == items.size() - 1) {
            return null;
        } else {
            return (OwnedNode) items.get(nodeIndex + 1);
        }
    }

    public final void clear()
    {
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            OwnedNode node = (OwnedNode) iter.next();
            // Each node is detached before the lists are emptied, so its getPrevious and getNext
            // return null afterwards.
            node.detach();
        }
        items.clear();
        itemSet.clear();
        indexMap = null;
    }

    @NotNull
    @Override
    public final Iterator iterator()
    {
        return new TooltipContent(items);
    }

    @NotNull
    public final Iterator descendingIterator()
    {
        ListIterator iterator = items.listIterator(items.size());
        return new ReverseNodeIterator(this, iterator);
    }

    final void attach(OwnedNode node)
    {
        Preconditions.check(!itemSet.contains(node));

        // Any attach invalidates the index map, which indexOf rebuilds on demand.
        indexMap = null;
        items.add(node);
        itemSet.add(node);
    }

    private int indexOf(@NotNull OwnedNode node)
    {
        if (indexMap == null) {
            rebuildIndex();
        }
        Integer result = (Integer) indexMap.get(node);
        Preconditions.checkNotNull(result);
        return result.intValue();
    }

    private void rebuildIndex()
    {
        indexMap = new HashMap(items.size());
        for (int idx = 0; idx < items.size(); idx++) {
            indexMap.put(items.get(idx), new Integer(idx));
        }

    }
}
