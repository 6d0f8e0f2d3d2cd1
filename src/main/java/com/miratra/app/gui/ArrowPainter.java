/*
 * Sizes a separator to a square scaled by the zoom factor, tells the layout whether it stretches,
 * and paints only the non-stretching kind, as a centred vertical line inset by the owner's
 * padding; visitors see it as a separator.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

/**
 * Toolbar separator. A stretching one takes a share of the extra width and draws nothing here.
 * Otherwise a vertical line is drawn.
 */
final class ArrowPainter extends HoverItem {
    private final boolean stretch;

    public ArrowPainter(final ToolbarComposite owner, boolean stretch) {
        super(owner);
        this.stretch = stretch;
    }

    @Override
    public String toString() {
        return stretch ? "<-->" : "|";
    }

    @Override
    public void measure(GC gc, int zoomFactor) {
        if (gc == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Both sides are 10 units times zoomFactor, so zoom 2 gives a 20 by 20 minimum.
        minWidth = 10 * zoomFactor;
        minHeight = 10 * zoomFactor;
    }

    @Override
    public boolean isStretching() {
        return stretch;
    }

    @Override
    public void paintState(GC gc, boolean hovered, boolean pressed, int zoomFactor, Color foreground, Color background, Color border) {
        if (gc == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (stretch) {
            return;
        }
        final int centerX = x + width / 2;
        // The owner's padding, scaled by zoom, is trimmed from top and bottom so the line stops
        // short of the item edges.
        final int vertPadding = owner.getPadding() * zoomFactor;

        // The GC's foreground is restored afterwards so later items painted with the same GC keep
        // their colour.
        Color oldForeground = gc.getForeground();
        gc.setForeground(foreground);
        ToolbarComposite.drawLine(gc, centerX, y + vertPadding, y + height - vertPadding);
        gc.setForeground(oldForeground);
    }

    @Override
    public void visit(ItemVisitor visitor) {
        visitor.visitSeparator();
    }
}
