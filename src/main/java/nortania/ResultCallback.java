/*
 * Passes finished diff blocks back to the applier. It first drops them if their task is no longer
 * the applier's current task, then checks again on the GUI thread in case the task stopped being
 * current in the meantime.
 */
package nortania;

import java.util.List;
import java.util.Map;

import com.miratra.app.gui.GuiUtils;
import org.jetbrains.annotations.NotNull;

class ResultCallback implements DiffResultListener
{
    @NotNull
    final DiffApplier applier;

    ResultCallback(DiffApplier applier)
    {
        this.applier = applier;
    }

    @Override
    public void resultsAvailable(List blocks, final DiffTask ownerTask)
    {
        // This overload forwards null range info, so no intra-line ranges are applied.
        this.resultsAvailable(blocks, null, ownerTask);
    }

    @Override
    public void resultsAvailable(final List blocks, final Map rangeInfo, final DiffTask ownerTask)
    {
        synchronized (this) {
            if (this.applier.task != ownerTask) {
                return;
            }
        }

        GuiUtils.asyncExec(() -> {
            if (!ownerTask.isCurrent()) {
                return;
            }

            DiffApplier.applyResults(applier.session, blocks, rangeInfo);
        });
    }
}
