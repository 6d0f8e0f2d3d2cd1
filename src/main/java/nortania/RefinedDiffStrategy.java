/*
 * Wraps another strategy and shrinks each change it reports, dropping characters that are equal at
 * both the start and the end of the two sides. The wrapped strategy also supplies the filter.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class RefinedDiffStrategy
    implements DiffStrategy
{
    private final DiffStrategy delegate;

    public RefinedDiffStrategy(@NotNull DiffStrategy delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public ChangeFilter createFilter()
    {
        return delegate.createFilter();
    }

    @Override
    public List diff(String text1, String text2, ProgressMonitor monitor)
        throws DiffException
    {
        List changes = delegate.diff(text1, text2, monitor);
        Iterator iter = changes.iterator();
        List results = new ArrayList(changes.size());
        do {
            if (!iter.hasNext()) {
                break;
            }
            TextChange change = (TextChange) iter.next();
            int text1Start = change.getStart1();
            int text1End = change.getEnd1();
            int text2Start = change.getStart2();
            int text2End = change.getEnd2();
            // Example: a change over 0..3 on both sides of "abcX" and "abdX" moves the start to 2
            // here and the end to 2 below, leaving only c against d.
            while (text1Start <= text1End && text2Start <= text2End) {
                if (text1.charAt(text1Start) != text2.charAt(text2Start)) {
                    break;
                }
                text1Start++;
                text2Start++;
            }
            // The same bounds keep this trailing pass from crossing the start left by the leading
            // pass; a side that is empty on entry stays unchanged.
            while (text1Start <= text1End && text2Start <= text2End) {
                if (text1.charAt(text1End) != text2.charAt(text2End)) {
                    break;
                }
                text1End--;
                text2End--;
            }
            // Every change is relabelled "different", whatever type the wrapped strategy gave it.
            results.add(new TextChange("different", text1Start, text1End, text2Start, text2End));
        } while (true);
        return results;
    }
}
