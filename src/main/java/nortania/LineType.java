/*
 * Fixed set of four line kinds used on change markers. The private constructor makes these
 * constants the only instances, so the is-methods can compare by identity. toString gives a short
 * code for each kind.
 */
package nortania;

public final class LineType implements ChangeType
{
    public static final LineType EQUAL = new LineType("l=");
    public static final LineType CHANGED = new LineType("l~");
    public static final LineType ADDED = new LineType("l+");
    public static final LineType DELETED = new LineType("l-");
    private final String text;

    @Override
    public String toString()
    {
        return this.text;
    }

    private LineType(String text)
    {
        this.text = text;
    }

    public boolean isAdded()
    {
        return this == ADDED;
    }

    @Override
    public boolean isDeleted()
    {
        return this == DELETED;
    }

    @Override
    public boolean isEqual()
    {
        return this == EQUAL;
    }

    public boolean isChanged()
    {
        return this == CHANGED;
    }
}
