package nortania;

import org.eclipse.swt.custom.StyledText;

/**
 * Puts the views of left, middle and right back to a state given as top line, selection start and
 * selection end of each.
 */
final class ViewStateKeeper {
    private final MergeSide[] sides;

    ViewStateKeeper(MergeSide left, MergeSide middle, MergeSide right) {
        sides = new MergeSide[] {left, middle, right};
    }

    void restore(int[][] state) {
        for (int i = 0; i < sides.length; i++) {
            StyledText text = sides[i].text;
            int length = text.getCharCount();
            text.setSelection(Math.min(state[i][1], length), Math.min(state[i][2], length));
            text.setTopIndex(state[i][0]);
        }
    }
}
