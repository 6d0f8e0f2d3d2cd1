/*
 * Builds a dialog shell from the subclass's content with a Close button under it, then blocks in
 * its own event loop until the shell is disposed. fill runs before pack so the size fits the
 * controls, and setInitialFocus runs after open.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog window on the shell of its context: the content of the subclass above a Close button.
 */
public abstract class BaseDialog {
    private final int style;
    private final UiContext context;
    private String title = "";

    protected BaseDialog(int style, UiContext context) {
        this.style = style;
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Opens the dialog and returns when it is closed.
     */
    public void open(OpenMode mode) {
        // The shell is a child of the context's shell, with the style the subclass passed in.
        Shell shell = new Shell(context.getShell(), style);
        shell.setText(title);
        shell.setLayout(new GridLayout());
        // Controls must exist before pack, or the shell would be packed to an empty layout.
        fill(shell);
        shell.pack();
        shell.open();
        // Focus can only be set once the shell is open, which is why this hook follows open().
        setInitialFocus();
        Display display = shell.getDisplay();
        // This nested loop keeps dispatching events for the whole display while the dialog shows,
        // so open returns only after the shell is disposed, for example by the Close button.
        while (!shell.isDisposed()) {
            // With no event pending, sleep waits for the next one instead of spinning.
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }

    protected abstract Control createContent(Composite parent);

    /**
     * Builds the window's controls.
     */
    protected void fill(Shell shell) {
        // The content fills and grabs all spare space in both directions, so a resized dialog
        // gives the extra room to it and not to the buttons.
        createContent(shell).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Button close = addButton(createButtonBar(shell), "Close");
        close.addListener(SWT.Selection, e -> shell.close());
        // As the default button, Close also responds to Enter.
        shell.setDefaultButton(close);
    }

    /**
     * Called once the window shows.
     */
    protected void setInitialFocus() {
    }

    protected final Composite createButtonBar(Shell shell) {
        Composite bar = new Composite(shell, SWT.NONE);
        bar.setLayout(new RowLayout());
        // SWT.END places the button bar at the right edge of the dialog's single grid column.
        bar.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        return bar;
    }

    protected final Button addButton(Composite bar, String text) {
        Button button = new Button(bar, SWT.PUSH);
        button.setText(text);
        return button;
    }
}
