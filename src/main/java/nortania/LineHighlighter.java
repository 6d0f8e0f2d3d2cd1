package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * The change at the caret, shared by the renderers of both sides: its lines are an item of their
 * own on each side, which the colour scheme highlights.
 */
public final class LineHighlighter implements DiffData {
    private final List renderers = new ArrayList();
    private ChangeMarker current;
    private LineRenderer source;

    void add(LineRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * The marker of the current change, or null for none; every renderer repaints on a change.
     */
    void setCurrent(ChangeMarker marker) {
        if (current != marker) {
            current = marker;
            for (Object renderer : renderers) {
                ((LineRenderer) renderer).redraw();
            }
        }
    }

    /**
     * The side whose caret gives the current change: the side the user moves, or the one that
     * navigation chose; until one is set, either side.
     */
    void setSource(LineRenderer renderer) {
        source = renderer;
    }

    boolean isSource(LineRenderer renderer) {
        return source == null || source == renderer;
    }

    boolean isCurrent(DiffLine line) {
        return current != null && (line == current || line == current.getCounterpart());
    }

    @Override
    public Object getLeftItem(DiffLine line) {
        return isCurrent(line) ? current : null;
    }

    @Override
    public Object getRightItem(DiffLine line) {
        return isCurrent(line) ? current : null;
    }
}
