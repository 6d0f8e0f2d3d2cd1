/*
 * Strategy that finds nothing: diff always returns an empty list, and the object serves as its own
 * filter, whose matches always answers false.
 */
package nortania;

import java.util.Collections;
import java.util.List;

public final class NoOpDiffStrategy
    implements ChangeFilter, DiffStrategy
{
    public NoOpDiffStrategy()
    {
    }

    @Override
    public boolean matches(String text1, String text2, ProgressMonitor monitor)
    {
        return false;
    }

    @Override
    public ChangeFilter createFilter()
    {
        return this;
    }

    @Override
    public List diff(String text1, String text2, ProgressMonitor monitor)
    {
        return Collections.emptyList();
    }
}
