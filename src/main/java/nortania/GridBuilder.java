package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

/**
 * A grid layout built row by row and column by column. A row or column is a fixed size in pixels,
 * its controls' preferred size, a spacing that is at least a gap wide, or a fill that shares the
 * space left over. A control fills its cell; rows and columns past the defined ones take their
 * preferred size, and controls never placed are left alone.
 */
public final class GridBuilder extends Layout {
    private static final int PREFERRED = -1;
    private static final int FILL = -2;
    private static final int SPACING = -3;
    private static final int GAP = 8;

    private final List columns = new ArrayList();
    private final List rows = new ArrayList();
    private List current = columns;

    private GridBuilder() {
    }

    public static GridBuilder create(Composite composite) {
        GridBuilder builder = new GridBuilder();
        composite.setLayout(builder);
        return builder;
    }

    public void addRow(int size) {
        rows.add(size);
    }

    public void addFillRow() {
        rows.add(FILL);
    }

    public void addColumn(int size) {
        columns.add(size);
    }

    /**
     * Returns the index of the new column.
     */
    public int addFillColumn() {
        columns.add(FILL);
        return columns.size() - 1;
    }

    /**
     * The following add calls define columns, until beginRows.
     */
    public void beginColumns() {
        current = columns;
    }

    public void beginRows() {
        current = rows;
    }

    public void addPreferred() {
        current.add(PREFERRED);
    }

    public void addSpacing() {
        current.add(SPACING);
    }

    public void addFill() {
        current.add(FILL);
    }

    /**
     * Takes a share of the space left over, as addFill does.
     */
    public void addStretch() {
        current.add(FILL);
    }

    public void place(Control control, int column, int row) {
        control.setLayoutData(new Point(column, row));
    }

    public void add(Control control, int column, int row) {
        place(control, column, row);
    }

    @Override
    protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
        int[][] sizes = measure(composite, flushCache);
        return new Point(sum(sizes[0]), sum(sizes[1]));
    }

    @Override
    protected void layout(Composite composite, boolean flushCache) {
        int[][] sizes = measure(composite, flushCache);
        Point area = composite.getSize();
        int[] xs = grow(sizes[0], columns, area.x);
        int[] ys = grow(sizes[1], rows, area.y);
        for (Control control : composite.getChildren()) {
            if (control.getLayoutData() instanceof Point) {
                Point cell = (Point) control.getLayoutData();
                control.setBounds(xs[cell.x], ys[cell.y], xs[cell.x + 1] - xs[cell.x], ys[cell.y + 1] - ys[cell.y]);
            }
        }
    }

    /**
     * Sizes of the columns and rows: fixed ones as given, the others as large as their largest
     * control.
     */
    private int[][] measure(Composite composite, boolean flushCache) {
        int[][] sizes = {new int[columns.size()], new int[rows.size()]};
        for (Control control : composite.getChildren()) {
            if (control.getLayoutData() instanceof Point) {
                Point cell = (Point) control.getLayoutData();
                Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT, flushCache);
                sizes[0] = fit(sizes[0], cell.x, size.x);
                sizes[1] = fit(sizes[1], cell.y, size.y);
            }
        }
        fix(sizes[0], columns);
        fix(sizes[1], rows);
        return sizes;
    }

    private static int[] fit(int[] sizes, int index, int size) {
        int[] result = index < sizes.length ? sizes : Arrays.copyOf(sizes, index + 1);
        result[index] = Math.max(result[index], size);
        return result;
    }

    private static void fix(int[] sizes, List kinds) {
        for (int i = 0; i < kinds.size(); i++) {
            int kind = (Integer) kinds.get(i);
            if (kind >= 0) {
                sizes[i] = kind;
            } else if (kind == SPACING) {
                sizes[i] = Math.max(sizes[i], GAP);
            }
        }
    }

    /**
     * The start of each column or row and, last, the end of the grid, with the space left over
     * shared by the fills.
     */
    private static int[] grow(int[] sizes, List kinds, int available) {
        int fills = 0;
        for (Object kind : kinds) {
            if ((Integer) kind == FILL) {
                fills++;
            }
        }
        int extra = available - sum(sizes);
        int[] starts = new int[sizes.length + 1];
        for (int i = 0; i < sizes.length; i++) {
            int size = sizes[i];
            if (i < kinds.size() && (Integer) kinds.get(i) == FILL) {
                int share = extra / fills--;
                extra -= share;
                size = Math.max(0, size + share);
            }
            starts[i + 1] = starts[i] + size;
        }
        return starts;
    }

    private static int sum(int[] sizes) {
        int sum = 0;
        for (int size : sizes) {
            sum += size;
        }
        return sum;
    }
}
