/*
 * Base for nodes that join a NodeList when they are constructed, so creation order is list order.
 * The owner answers neighbour queries until detach clears it; after that, getPrevious and getNext
 * return null.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class OwnedNode
{
    private NodeList owner;
    private final ChangeType type;

    protected OwnedNode(
        @NotNull NodeList owner
        , @NotNull ChangeType type
    )
    {
        this.owner = owner;
        this.type = type;
        // Registration happens here, so a node cannot be built without joining its owner's list,
        // and the same node cannot join twice.
        owner.attach(this);
    }

    @NotNull
    @Override
    public final String toString()
    {
        return type.toString();
    }

    public final NodeList getOwner()
    {
        return owner;
    }

    public final void detach()
    {
        if (owner == null) {
            return;
        }
        owner = null;
    }

    @NotNull
    public final ChangeType getType()
    {
        return type;
    }

    public final OwnedNode getPrevious()
    {
        if (owner == null) {
            return null;
        }
        return owner.previousOf(this);
    }

    public final OwnedNode getNext()
    {
        if (owner == null) {
            return null;
        }
        return owner.nextOf(this);
    }
}
