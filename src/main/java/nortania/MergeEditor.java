package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.GuiUtils;
import com.miratra.app.gui.Tooltip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;

/**
 * The three-way merge editor: the left, middle and right views side by side, connectors between
 * them, and an overview ruler of the middle's changes. A change of the left or right side that
 * conflicts with the other side can be applied to the middle from the view's context menu.
 */
final class MergeEditor extends Composite {
    final MergeView leftView;
    final MergeView middleView;
    final MergeView rightView;
    final Connector leftConnector;
    final Connector rightConnector;
    final OverviewRuler overviewRuler;
    final ViewStateKeeper viewStateKeeper;
    final Tooltip hoverPopup;
    final DisposeListeners disposeListeners = new DisposeListeners();
    final List caretListeners = new ArrayList();
    final MergeSide middleSide;
    boolean initialRefresh = true;
    private final MergeSide[] sides;
    final UpdatableAction[] actions;

    MergeEditor(Composite parent, RefreshSource source, EditorRegistry registry) {
        super(parent, SWT.NONE);
        middleSide = source.middle;
        sides = new MergeSide[] {source.left, middleSide, source.right};
        setLayout(new GridLayout(6, false));
        leftView = new MergeView(this, source.left);
        leftConnector = new Connector(this, source.left, middleSide, true);
        middleView = new MergeView(this, middleSide);
        rightConnector = new Connector(this, source.right, middleSide, false);
        rightView = new MergeView(this, source.right);
        overviewRuler = new OverviewRuler(this, source.left, middleSide, source.right);
        for (MergeView view : new MergeView[] {leftView, middleView, rightView}) {
            view.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        }
        for (Connector connector : new Connector[] {leftConnector, rightConnector}) {
            connector.setLayoutData(gridData(40));
        }
        overviewRuler.setLayoutData(gridData(14));
        viewStateKeeper = new ViewStateKeeper(source.left, middleSide, source.right);

        hoverPopup = new Tooltip(overviewRuler);
        hoverPopup.setPositionListener(location -> hoverPopup.setText(overviewRuler.describeAt(location.y)));

        ApplyMiddleAction fromLeft = new ApplyMiddleAction(this, false, source.left, middleSide, "merge.applyLeftToMiddle");
        ApplyMiddleAction fromRight = new ApplyMiddleAction(this, false, source.right, middleSide, "merge.applyRightToMiddle");
        actions = new UpdatableAction[] {fromLeft, fromRight};
        addMenu(leftView, fromLeft);
        addMenu(rightView, fromRight);

        CaretTracker caretTracker = new CaretTracker(this);
        for (MergeView view : new MergeView[] {leftView, middleView, rightView}) {
            view.addCaretMoveListener(caretTracker);
            // scrolling a view moves its ends of the connectors and the ruler's frame
            view.text.addListener(SWT.Paint, event -> {
                leftConnector.redraw();
                rightConnector.redraw();
                overviewRuler.redraw();
            });
            view.getLineModel().reset();
        }
        addControlListener(new ResizeListener(this));

        registry.register(this);
        Releasable callback = source.addRefreshListener(new EditorRefreshListener(this));
        addListener(SWT.Dispose, new DisposeAction(this, callback, registry));
        disposeListeners.add(source::cancel);
        source.refresh();
    }

    void updateActions() {
        for (UpdatableAction action : actions) {
            action.update();
        }
    }

    /**
     * Colours the lines of each view's changes.
     */
    void refreshStyles() {
        for (MergeSide side : sides) {
            side.text.setLineBackground(0, side.text.getLineCount(), null);
            for (Object item : side.nodes) {
                MergeNode node = (MergeNode) item;
                if (node.end >= node.start) {
                    side.text.setLineBackground(node.start, node.end - node.start + 1, node.getColor());
                }
            }
        }
    }

    /**
     * Shows again the selections the views had before the last reset, if any view had one.
     */
    boolean restoreSelection() {
        boolean restored = false;
        for (MergeSide side : sides) {
            if (side.saved[2] > 0) {
                side.text.setSelection(side.saved[1], side.saved[2]);
                restored = true;
            }
        }
        return restored;
    }

    /**
     * The state of the three views before the last reset.
     */
    int[][] getViewState() {
        return new int[][] {sides[0].saved, sides[1].saved, sides[2].saved};
    }

    /**
     * The overview ruler is the scroll bar of all three views; its area follows the middle's text
     * area once the layout is done.
     */
    void updateScrollBars() {
        GuiUtils.asyncExec(new PopupPositioner(this));
    }

    private void addMenu(MergeView view, UpdatableAction action) {
        Menu menu = new Menu(view.text);
        menu.addMenuListener(new EditorActionGroup(this, action));
        view.text.setMenu(menu);
    }

    private static GridData gridData(int width) {
        GridData data = new GridData(SWT.CENTER, SWT.FILL, false, true);
        data.widthHint = width;
        return data;
    }
}
