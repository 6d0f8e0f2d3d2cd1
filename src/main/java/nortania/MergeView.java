/*
 * Builds a column with the side's name as a header above a read-only StyledText that scrolls both
 * ways, then hands that text widget to the MergeSide so the side's reset, caret lookup and line
 * mapping work on it. The other methods report caret moves as line and column and give the sizes
 * of the header, the border and the text area to code that lines its drawing up with the text.
 */
package nortania;

import com.miratra.app.gui.GuiUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Shows one side of a merge: a header with its name above its text.
 */
final class MergeView extends Composite {
    private final MergeSide side;
    private final Label header;
    final StyledText text;

    MergeView(Composite parent, MergeSide side) {
        super(parent, SWT.NONE);
        this.side = side;
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        layout.verticalSpacing = 0;
        setLayout(layout);
        header = new Label(this, SWT.NONE);
        header.setText(side.name);
        header.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        text = new StyledText(this, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY);
        text.setFont(GuiUtils.getFontSet().getTextFont());
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // Until this runs, the side's text field is null, so the side's reset and getSelectedNode
        // must not be called before the view is built.
        side.text = text;
    }

    MergeSide getLineModel() {
        return side;
    }

    void addCaretMoveListener(CaretMoveListener listener) {
        text.addCaretListener(event -> {
            // The column is the caret offset minus the offset where its line starts; e.g. caret 25
            // on a line that starts at offset 20 gives column 5.
            int line = text.getLineAtOffset(event.caretOffset);
            listener.caretMoved(line, event.caretOffset - text.getOffsetAtLine(line));
        });
    }

    int getTopTrim() {
        return text.getBorderWidth();
    }

    boolean isHeaderVisible() {
        return header.getVisible();
    }

    int getHeaderHeight() {
        return header.getSize().y;
    }

    Rectangle getTextArea() {
        return text.getClientArea();
    }

    Point getViewSize() {
        return getSize();
    }
}
