/*
 * Makes a label whose text wraps at a fixed width that is picked at creation. A one-cell
 * FillLayout lets the inner label take the whole composite, and computeSize puts the fixed width
 * in wherever the caller gives no width.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A hint text in a colour of its own, wrapped at a width unless its layout gives another.
 */
public final class HintLabel extends Composite {
    private final int width;

    private HintLabel(String text, Color color, int width, Composite parent) {
        super(parent, SWT.NONE);
        this.width = width;
        setLayout(new FillLayout());
        // SWT.WRAP is needed for the width hint to break the text into lines, which raises the
        // height.
        Label label = new Label(this, SWT.WRAP);
        label.setText(text);
        label.setForeground(color);
    }

    public static HintLabel create(String text, Color color, int width, Composite parent) {
        return new HintLabel(text, color, width, parent);
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // With width 300, computeSize(SWT.DEFAULT, SWT.DEFAULT, false) sizes the label as if 300
        // pixels were offered, so the text wraps there. A layout that passes 200 gets wrapping at
        // 200.
        return super.computeSize(wHint == SWT.DEFAULT ? width : wHint, hHint, changed);
    }
}
