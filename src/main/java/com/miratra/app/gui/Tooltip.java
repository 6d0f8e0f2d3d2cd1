package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.StyledTextContent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

import nortania.Logger;
import nortania.LoggerFactory;
import nortania.WidgetNames;

/**
 * Custom Tooltip class.
 * <pre>
 *     Tooltip is displayed by mouse hover event.
 *     Tooltip is hidden when the mouse leaves the control or the control is disposed. </pre>
 */
public final class Tooltip {
    static final Logger LOG = LoggerFactory.getLogger("q.tooltip");
    private static final boolean alignRight = nortania.Config.getBoolean("tooltip.alignRight", false);

    private final Control control;
    private final Listener listener;
    private final Integer maxWidth;

    private Shell popup;
    private StyledText text;
    private TooltipContent content;
    private TooltipPositioner positionListener;

    int showCount;
    private int delay;
    private int offset;

    public Tooltip(Control control) {
        // Default maximum width is half the display width, e.g. 960 px on a 1920 px wide display.
        this(control, (int)(control.getDisplay().getBounds().width * 0.5));
    }

    /**
     * Creates new tooltip. You need to provide <i>control</i>, tooltip will be displayed for. You may also
     * provide maximal width of tooltip.
     * @param control control to provide tooltip for.
     * @param maxWidth maximal width of tooltip in pixels. If null, no width restriction will be applied.
     */
    public Tooltip(Control control, Integer maxWidth) {
        if (control == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // With the default -1, SWT's timerExec cancels rather than schedules the timeout task, so
        // the popup is not hidden by time.
        delay = -1;
        offset = 20;

        this.control = control;
        this.maxWidth = maxWidth;

        // Stored under the key "tooltip" so the tooltip can be looked up from its control.
        control.setData("tooltip", this);

        listener = new TooltipEventHandler(this);
        control.addListener(SWT.MouseHover, listener);
        control.addListener(SWT.MouseExit, listener);
        control.addListener(SWT.Dispose, listener);
    }

    public void setText(String s) {
        if (s == null) {
            setContent(null);
        }
        else {
            TooltipContent tc = new TooltipContent();
            tc.addText(s);
            setContent(tc);
        }
    }

    /**
     * Sets content to be displayed as tooltip. This method does not trigger display event - use <code>show()</code> for that.
     * @param content content of tooltip to be displayed.
     */
    public void setContent(TooltipContent content) {
        this.content = content;
        // Empty content is treated like null, so an empty popup is never shown.
        if (this.content != null && this.content.getLength() == 0) {
            this.content = null;
        }
        if (this.content == null) {
            hidePopup();
        }
        else if (text == null) {
            // content exists, but is not displayed
            nortania.Preconditions.assertTrue(popup == null);
        }
        else {
            // A visible popup is refilled and resized in place; a null position keeps its
            // location.
            layoutPopup(null);
        }
    }

    public void setPositionListener(TooltipPositioner positionListener) {
        this.positionListener = positionListener;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Vertical offset of tooltip relative to mouse cursor (by default is 20).
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void show() {
        hidePopup();
        // Any popup already open is closed first. The control's own origin, as showAt expects.
        showAt(new Point(0, 0));
    }

    public void dispose() {
        hidePopup();
        control.removeListener(SWT.MouseHover, listener);
        control.removeListener(SWT.MouseExit, listener);
        control.removeListener(SWT.Dispose, listener);
    }

    /**
     * Internal function that gets tooltip displayed at specific position.
     * @param pos position relative to control.
     */
    void showAt(Point pos) {
        if (pos == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        hidePopup();
        // The positioner is told the position even when there is no content and nothing is shown.
        if (positionListener != null) {
            positionListener.positionAt(pos);
        }
        if (content == null) {
            return;
        }
        final Display display = createPopup(pos);
        LOG.debug("showed " + delay);
        // Each scheduled task takes a new token, so only the most recent one can hide the popup.
        display.timerExec(delay, new TooltipTimeoutTask(this));
    }

    /**
     * Checks cursor location - hides tooltip when it's necessary.
     */
    final void checkCursor() {
        if (popup == null) {
            return;
        }
        final Display display = this.control.getDisplay();
        // Moving the cursor from the control onto the popup or its text keeps it open. The
        // MouseExit listeners of both call this again, and it hides once the cursor is off both.
        final Control cursorControl = display.getCursorControl();
        if (cursorControl == popup || cursorControl == text) {
            LOG.debug("cursor control == popup");
            return;
        }
        LOG.debug("dispose");
        hidePopup();
    }

    private Display createPopup(final Point pos) {
        final Display display = this.control.getDisplay();
        // NO_FOCUS keeps keyboard focus on the owning control while the tooltip is visible.
        popup = new Shell(control.getShell(), SWT.NO_FOCUS | SWT.TOOL | SWT.ON_TOP);
        popup.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        popup.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        WidgetNames.setName("tooltip", popup);


        FillLayout fl = new FillLayout();
        fl.marginWidth = 2;
        fl.marginHeight = 2;
        popup.setLayout(fl);

        final Listener exitListener = new Listener() {
            public void handleEvent(Event event) {
                checkCursor();
            }
        };
        popup.addListener(SWT.MouseExit, exitListener);

        text = new StyledText(popup, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
        text.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
        text.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
        WidgetNames.setName("inherit", text);
        text.addListener(SWT.MouseExit, exitListener);

        layoutPopup(pos);

        popup.setVisible(true);
        return display;
    }

    final void hidePopup() {
        // Can be called repeatedly. Clearing text marks the popup as not shown for setContent.
        if (popup != null) {
            popup.dispose();
            popup = null;
        }
        text = null;
    }

    private void layoutPopup(Point pos) {
        if (content != null) {
            content.applyTo(text);
        }
        else {
            text.setText(null);
            text.setStyleRanges(null);
        }
        // First sizing lets the text wrap at its final width before tab stops are measured. The
        // second sizing accounts for the width the tab stops add.
        resizePopup();
        alignTabStops(text);
        final Point size = resizePopup();
        if (pos != null) {
            final Display display = text.getDisplay();
            final Rectangle screenSize = display.getClientArea();
            // Placed offset px below the hover point, in display coordinates.
            Point p = display.map(this.control, null, pos.x, pos.y + offset);
            if (p.x + size.x >= screenSize.width) {
                // Clamped to keep a 5 px right margin, e.g. screen 1920, popup 400 gives x = 1515.
                p.x = screenSize.width - size.x - 5;
            }
            if (p.y + size.y >= screenSize.height) {
                // Flipped above the cursor when it would leave the bottom, but never above the top
                // of the client area.
                p.y = Math.max(screenSize.y, p.y - size.y - offset - offset);
            }
            popup.setLocation(p);
        }
    }

    private Point resizePopup() {
        Point size = popup.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        if (maxWidth != null) {
            int n = maxWidth;
            // Only when the natural width exceeds the limit is the text rewrapped at the limit.
            if (size.x > n) {
                size = popup.computeSize(n, SWT.DEFAULT);
            }
        }
        popup.setSize(size);
        return size;
    }

    /**
     * Tries to align tab stops while lines are grouped by delimiters.
     */
    private void alignTabStops(StyledText text) {
        final StyledTextContent content = text.getContent();
        // Lines without a tab act as delimiters. Each run of tabbed lines between them is aligned
        // on its own. The final call covers a trailing run.
        int lastLine = -1;
        final int lineCount = content.getLineCount();
        for (int i = 0; i < lineCount; i++) {
            if (content.getLine(i).indexOf("\t") < 0) {
                alignColumns(lastLine, i, content, text);
                lastLine = i;
            }
        }
        alignColumns(lastLine, text.getLineCount(), content, text);
    }

    private void alignColumns(int prevDelim, int curDelim, final StyledTextContent content, StyledText text) {
        // Lines strictly between the two delimiters, e.g. -1 and 3 give lines 0 to 2, count 3.
        final int lineCount = curDelim - prevDelim - 1;
        if (lineCount < 1) {
            return;
        }
        int maxLabelWidth = 0;
        for (int lineIndex = prevDelim + 1; lineIndex < curDelim; lineIndex++) {
            final int offset = content.getOffsetAtLine(lineIndex);
            final String line = content.getLine(lineIndex);
            final int labelEndPosition = line.indexOf(":\t");
            // A label is the text before the first ":\t". It must be non-empty and contain no tab;
            // other lines don't affect the width.
            if (labelEndPosition < 1 || line.lastIndexOf('\t', labelEndPosition) >= 0) {
                continue;
            }
            final Rectangle bounds = text.getTextBounds(offset, offset + labelEndPosition);
            maxLabelWidth = Math.max(maxLabelWidth, bounds.width);
        }
        if (alignRight) {
            for (int lineIndex = prevDelim + 1; lineIndex < curDelim; lineIndex++) {
                final int offset = content.getOffsetAtLine(lineIndex);
                final String line = content.getLine(lineIndex);
                final int labelEndPosition = line.indexOf(":\t");
                if (labelEndPosition < 1 || line.lastIndexOf('\t', labelEndPosition) >= 0) {
                    continue;
                }
                int w = Math.max(0, maxLabelWidth - text.getTextBounds(offset, offset + labelEndPosition).width);
                // Right alignment indents shorter labels by the difference, e.g. widest 80 and
                // label 50 gives indent 30.
                text.setLineIndent(lineIndex, 1, w);
            }
        }
        // One tab stop 5 px past the widest label, e.g. 85 for a widest label of 80.
        text.setLineTabStops(prevDelim + 1, lineCount, new int[] { maxLabelWidth + 5 });
    }
}
