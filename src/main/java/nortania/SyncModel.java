package nortania;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;

/**
 * Keeps the two sides of a compare in step: synchronizing writes the text of one side into the
 * other side's file; its setting keeps the scrolling of both sides together.
 */
public final class SyncModel implements ChangeListener {
    private final CompareModel model;
    private final List listeners = new ArrayList();
    private SyncGroup group;
    private boolean scrolling;
    private final int[] tops = new int[2];

    SyncModel(CompareModel model) {
        this.model = model;
        model.addChangeListener(this);
    }

    void attach() {
        group = new SyncGroup(model.getLeftSide(), model.getRightSide());
        for (int i = 0; i < 2; i++) {
            int side = i;
            model.getSide(side == 1).getEditor().getText().addListener(SWT.Paint, event -> scrolled(side));
        }
    }

    public void addGroupListener(GroupChangeListener listener) {
        listeners.add(listener);
    }

    /**
     * Whether the text of the source side (left unless reverse) can be written into the target's
     * file: the source can be edited, the target has a file, and they differ.
     */
    public boolean canSynchronize(boolean reverse) {
        return group != null && group.getSource(reverse).isEditable() && group.getTarget(reverse).getFile() != null
            && (model.getChangeCount() > 0 || !group.getTarget(reverse).hasContent());
    }

    /**
     * Writes the source text into the target's file and shows it on both sides; a file that cannot
     * be written is told in a message.
     */
    public void synchronize(boolean reverse) {
        try {
            write(group.getSource(reverse), group.getTarget(reverse));
        } catch (SyncException ex) {
            model.showMessage(ex.getMessage());
        }
    }

    /**
     * Keeps the first shown lines of both sides beside each other.
     */
    public void applySetting(boolean enabled) {
        scrolling = enabled;
    }

    @Override
    public void refresh() {
        for (Object listener : new ArrayList(listeners)) {
            ((GroupChangeListener) listener).notifyGroupChanged(group);
        }
    }

    private void write(EditorSide source, EditorSide target) throws SyncException {
        List lines = Arrays.asList(source.getLines().getTexts());
        try {
            Files.writeString(target.getFile().toPath(), String.join("", lines), StandardCharsets.UTF_8);
        } catch (IOException ex) {
            throw new SyncException("Could not write " + target.getFile() + ": " + ex.getMessage(), "write failed",
                target.getFile().getPath(), ex, true, false);
        }
        model.showSame(lines);
    }

    private void scrolled(int side) {
        QStyledText text = model.getSide(side == 1).getEditor().getText();
        int top = text.getTopIndex();
        if (!scrolling || top == tops[side]) {
            return;
        }
        tops[side] = top;
        EditorSide source = model.getSide(side == 1);
        EditorSide other = model.getSide(side == 0);
        int otherTop = source.mapLines(top, top, other)[0];
        tops[1 - side] = otherTop;
        other.getEditor().getText().setTopIndex(otherTop);
    }
}
