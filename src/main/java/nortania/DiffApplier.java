/*
 * Turns a list of line-level diff blocks into per-line change markers on a DiffSession. start
 * builds a DiffTask from the request and submits it through a task runner, and ResultCallback
 * later hands the blocks back. applyResults then clears both marker lists, walks the blocks in
 * order marking the equal gaps and the changed regions on both sides, and attaches or clears
 * intra-line ranges. Finally it stores the blocks on the session and reports the added, deleted
 * and changed counts. The task field is what lets the callback drop results from a task that has
 * since been replaced.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.miratra.app.gui.GuiUtils;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Applies diff results to a {@link DiffSession} object.
 */
public final class DiffApplier
{
    @NotNull
    final DiffSession session;
    @NotNull
    private final TaskRunner sink;
    private final boolean keepLines;

    /**
     * Latest task created by start; ResultCallback compares its owner task against this one and
     * discards results from any earlier task.
     */
    @Nullable
    DiffTask task;

    /**
     * @param results   Results
     * @param rangeInfo Optional map from line number to range info
     */
    public static void applyResults(
        DiffSession session
        , List results
        , @Nullable Map rangeInfo
    )
    {
        // Runs only on the thread GuiUtils.checkThread accepts; ResultCallback reaches this method
        // through GuiUtils.asyncExec.
        GuiUtils.checkThread();

        MarkerList leftChanges = session.getLeftChanges();
        MarkerList rightChanges = session.getRightChanges();
        // Old markers are dropped so that the lists hold only the markers for this result.
        leftChanges.clear();
        rightChanges.clear();

        LineStore leftLines = session.getLeftLines();
        LineStore rightLines = session.getRightLines();

        int lastLeft = -1;
        int lastRight = -1;
        int added = 0;
        int deleted = 0;
        int changed = 0;
        for (DiffBlock diffBlock : (List<DiffBlock>) results) {
            int startLeft = diffBlock.getStart1();
            int startRight = diffBlock.getStart2();
            // Ends are inclusive, so an empty side is encoded with its end one below its start:
            // start1 5 and end1 4 give deltaLeft 0, and the block counts as added.
            int deltaLeft = diffBlock.getEnd1() - diffBlock.getStart1() + 1;
            int deltaRight = diffBlock.getEnd2() - diffBlock.getStart2() + 1;

            if (deltaLeft == 0) {
                added++;
            } else if (deltaRight == 0) {
                deleted++;
            } else {
                changed++;
            }

            // Blocks must arrive sorted by start on both sides; an out-of-order block fails here.
            Preconditions.check(startLeft >= lastLeft);
            Preconditions.check(startRight >= lastRight);

            if (lastLeft + 1 < startLeft) {
                Preconditions.check(lastRight + 1 < startRight);
                int equalLeftLines = startLeft - (lastLeft + 1);
                int equalRightLines = startRight - (lastRight + 1);
                syncRegion(session, lastLeft + 1, lastRight + 1, equalLeftLines, equalRightLines, leftLines, rightLines);
            }

            // The line counts are passed swapped for the right list. A block with no left lines
            // therefore becomes a DELETED marker on the left and an ADDED marker on the right.
            ChangeMarker leftMarker = createMarker(leftChanges, deltaLeft, deltaRight);
            ChangeMarker rightMarker = createMarker(rightChanges, deltaRight, deltaLeft);

            // Intra-line ranges are mapped only for paired blocks, and only when range info was
            // supplied; every other block has its old ranges removed so that stale ranges do not
            // remain.
            if (rangeInfo != null && diffBlock.isPaired()) {
                applyMappedRanges(startLeft, startRight, deltaLeft, deltaRight, rangeInfo, leftLines, rightLines);
            } else {
                clearRanges(startLeft, startRight, deltaLeft, deltaRight, leftLines, rightLines);
            }

            // The two markers of a block are linked to each other, in the same way syncRegion
            // links its equal-region pair.
            leftMarker.linkTo(rightMarker);

            markLines(leftMarker, startLeft, deltaLeft, leftLines);
            markLines(rightMarker, startRight, deltaRight, rightLines);

            lastLeft = diffBlock.getEnd1();
            lastRight = diffBlock.getEnd2();
        }

        if (lastLeft < leftLines.getLineCount() - 1 || lastRight < rightLines.getLineCount() - 1) {
            int equalLeftLines = leftLines.getLineCount() - (lastLeft + 1);
            int equalRightLines = rightLines.getLineCount() - (lastRight + 1);
            syncRegion(session, lastLeft + 1, lastRight + 1, equalLeftLines, equalRightLines, leftLines, rightLines);
        }

        // The line stores keep ranges only when range info came with the results.
        boolean keepRangeInfo = rangeInfo != null;

        leftLines.setKeepRanges(keepRangeInfo);
        rightLines.setKeepRanges(keepRangeInfo);

        // setChanges stores its own copy of the list.
        session.setChanges(results);
        session.notifyLineChange(added, deleted, changed);
    }

    public static void applyMappedRanges(
        int leftLine
        , int rightLine
        , int deltaLeft
        , int deltaRight
        , @NotNull Map rangeInfo
        , LineStore leftLines
        , LineStore rightLines
    )
    {
        // Mapped ranges pair lines one to one, so both sides must have the same number of lines.
        Preconditions.check(deltaLeft == deltaRight);
        for (int idx = 0; idx < deltaLeft; idx++) {
            int leftLineNumber = leftLine + idx;
            LineEntry leftEntry = Preconditions.checkNotNull(leftLines.getLine(leftLineNumber));

            // rangeInfo is keyed by the left line number, autoboxed here; a line without an entry
            // keeps whatever ranges it already has.
            List lineRangeInfo = (List) rangeInfo.get(leftLineNumber);
            if (lineRangeInfo != null) {
                LineEntry rightEntry = Preconditions.checkNotNull(rightLines.getLine(rightLine + idx));

                List tempLeftRanges = new ArrayList<>();
                List tempRightRanges = new ArrayList<>();
                for (TextChange change : (List<TextChange>) lineRangeInfo) {
                    // TextChange ends are inclusive, while TextRange is given the end plus one:
                    // change 4..6 becomes a range from 4 to 7.
                    TextRange leftRange = new TextRange(change.getStart1(), change.getEnd1() + 1);
                    TextRange rightRange = new TextRange(change.getStart2(), change.getEnd2() + 1);
                    leftRange.linkTo(rightRange);
                    tempLeftRanges.add(leftRange);
                    tempRightRanges.add(rightRange);
                }

                leftEntry.setRanges(tempLeftRanges);
                rightEntry.setRanges(tempRightRanges);
            }
        }
    }

    public static void clearRanges(int leftLine, int rightLine, int deltaLeft, int deltaRight, LineStore leftLines, LineStore rightLines)
    {
        // Lines for which the store returns null are skipped on both sides.
        for (int lineNumber = 0; lineNumber < deltaLeft; lineNumber++) {
            LineEntry entry = leftLines.getLine(leftLine + lineNumber);
            if (entry != null) {
                entry.setRanges(null);
            }
        }

        for (int lineNumber = 0; lineNumber < deltaRight; lineNumber++) {
            LineEntry entry = rightLines.getLine(rightLine + lineNumber);
            if (entry != null) {
                entry.setRanges(null);
            }
        }
    }

    public DiffApplier(@NotNull DiffSession session, boolean keepLines, @NotNull TaskExecutor executor)
    {
        this.session = session;
        this.keepLines = keepLines;
        this.sink = new ExecutorTaskRunner(executor);
    }

    public void start(final DiffRequest request)
    {
        GuiUtils.checkThread();

        // The task is created while holding this object's monitor, which cancel also takes.
        synchronized (this) {
            // If either side lacks items there is nothing to compare. Empty results are then
            // applied at once, which marks the existing lines as one equal region and reports zero
            // counts.
            if (session.hasLeftItems() && session.hasRightItems()) {
                this.task = createTask(session, request, new ResultCallback(this), keepLines);
            } else {
                applyResults(session, new ArrayList(), null);
                return;
            }
        }

        // Submission happens after the lock has been released.
        this.sink.submit(this.task);
    }

    public synchronized void cancel()
    {
        this.sink.cancel();
    }

    /**
     * Marks an unchanged stretch on both sides with a linked pair of EQUAL markers, and removes
     * any intra-line ranges there.
     */
    private static void syncRegion(DiffSession session, int startLeft, int startRight, int deltaLeft, int deltaRight, LineStore leftLines, LineStore rightLines)
    {
        ChangeMarker leftSyncMarker = new ChangeMarker(session.getLeftChanges(), LineType.EQUAL);
        ChangeMarker rightSyncMarker = new ChangeMarker(session.getRightChanges(), LineType.EQUAL);
        leftSyncMarker.linkTo(rightSyncMarker);
        markLines(leftSyncMarker, startLeft, deltaLeft, session.getLeftLines());
        markLines(rightSyncMarker, startRight, deltaRight, session.getRightLines());
        clearRanges(startLeft, startRight, deltaLeft, deltaRight, leftLines, rightLines);
    }

    private static void markLines(ChangeMarker marker, int startLine, int deltaLines, LineStore lines)
    {
        // The loop stops at the store's line count, so a region that reaches past the end is cut
        // short instead of failing.
        for (int lineNumber = startLine; lineNumber < startLine + deltaLines && lineNumber < lines.getLineCount(); lineNumber++) {
            LineUserData lineInfo = lines.getLine(lineNumber);
            if (lineInfo != null) {
                lineInfo.setMarker(marker);
            }
        }
    }

    /**
     * ownLines is this side's line count and otherLines the other side's. Callers pass them
     * swapped for the right list.
     */
    private static ChangeMarker createMarker(MarkerList parent, int ownLines, int otherLines)
    {
        ChangeMarker marker;
        if (ownLines == 0) {
            // A block that is empty on both sides fails this check.
            Preconditions.check(otherLines > 0);
            marker = new ChangeMarker(parent, LineType.DELETED);
        } else if (otherLines == 0) {
            marker = new ChangeMarker(parent, LineType.ADDED);
        } else {
            marker = new ChangeMarker(parent, LineType.CHANGED);
        }
        return marker;
    }

    private static DiffTask createTask(DiffSession session, DiffRequest request, DiffResultListener listener, boolean keepLines)
    {
        // The ignore-whitespace flag doubles as the strategy's disableTokenMatching switch, and it
        // is passed for both whitespace arguments of the comparator.
        DiffStrategy strategy = request.getTokenMode().createStrategy(request.isRefine(), request.isIgnoreWhitespace());
        LineComparator comparator = new LineComparator(request.isIgnoreWhitespace(), request.isIgnoreWhitespace(), request.getOptions());
        return new DiffTask(listener, session, comparator, strategy, keepLines);
    }
}
