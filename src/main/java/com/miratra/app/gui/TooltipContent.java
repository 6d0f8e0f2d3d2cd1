package com.miratra.app.gui;

import org.eclipse.swt.custom.StyledText;

/**
 * The text a Tooltip shows; lines of the form "label:\tvalue" are aligned in columns.
 */
public final class TooltipContent {
    private final StringBuilder text = new StringBuilder();

    public void addText(String text) {
        this.text.append(text);
    }

    public int getLength() {
        return text.length();
    }

    public void applyTo(StyledText styledText) {
        styledText.setText(text.toString());
    }
}
