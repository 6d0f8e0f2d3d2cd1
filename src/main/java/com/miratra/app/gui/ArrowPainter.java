package com.miratra.app.gui;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;

/**
 * Toolbar separator. A bidirectional one is selectable and draws nothing here. Otherwise a
 * vertical line is drawn.
 */
final class ArrowPainter extends HoverItem {
    private final boolean bidirectional;
    final ToolbarComposite owner3;

    public ArrowPainter(final ToolbarComposite owner, boolean bidirectional) {
        super(owner);
        this.owner3 = owner;
        this.bidirectional = bidirectional;
    }

    @Override
    public String toString() {
        return bidirectional ? "<-->" : "|";
    }

    @Override
    public void paint(GC gc, int zoomFactor) {
        if (gc == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Only records the minimum size scaled by zoom, e.g. zoom 2 gives 20 x 20.
        minWidth = 10 * zoomFactor;
        minHeight = 10 * zoomFactor;
    }

    @Override
    public boolean isSelectable() {
        return bidirectional;
    }

    @Override
    public void paintState(GC gc, boolean enabled, boolean hovered, int zoomFactor, Color iconColor, Color gradientColor, Color hoverColor) {
        if (gc == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        if (bidirectional) {
            return;
        }
        final int centerX = x + width / 2;
        final int vertPadding = owner3.getPadding() * zoomFactor;

        Color oldForeground = gc.getForeground();
        gc.setForeground(iconColor);
        // Line centred horizontally and inset by the owner's padding times zoom at top and bottom.
        // The previous foreground is restored so later painting is unaffected.
        ToolbarComposite.drawLine(gc, centerX, y + vertPadding, y + height - vertPadding);
        gc.setForeground(oldForeground);
    }

    @Override
    public void onAttach(ItemVisitor visitor) {
        // Reported to visitors as a separator regardless of direction.
        visitor.visitSeparator();
    }
}
