package nortania;

import java.util.List;

import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.graphics.Color;

/**
 * The colours, inner-line segments and tooltips with which a line editor paints the lines of a
 * LineTable.
 */
public interface LineColorProvider {
    Color getMarkerColor(int line, LineTable lines);

    Color getBackgroundColor(int line, LineTable lines, boolean isLeftSide, boolean isCurrentLeft, boolean isCurrentRight);

    Color getNeutralColor();

    Color getLeftColor(int line, LineTable lines, boolean chequered);

    Color getRightColor(int line, LineTable lines, boolean chequered);

    Color getAddedColor();

    Color getRemovedColor();

    Color getChangedColor();

    Color getBorderColor();

    Color getSideColor(boolean isLeft);

    /**
     * The ColoredSegments of the line, never null.
     */
    List getSegments(int line, LineTable lines);

    void clearCache();

    boolean isSupported();

    String getTooltip(QStyledText text, int offset, boolean tooltipsEnabled);

    Object getItem(int line, LineTable lines);
}
