/*
 * Turns two strings into a change list and supplies a matching change filter.
 */
package nortania;

import java.util.List;

public interface DiffStrategy
{
    ChangeFilter createFilter();

    List diff(String s1, String s2, ProgressMonitor monitor)
        throws DiffException;
}
