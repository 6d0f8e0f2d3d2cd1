package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that edits an object: a header and description above the content, then OK and
 * Cancel. OK applies the edits and hands the result to the consumer.
 */
public abstract class EditDialog extends BaseDialog {
    private final String description;
    private final String header;
    private Object value;
    private ResultConsumer consumer;

    protected EditDialog(String title, String description, String header, UiContext context) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL, context);
        this.description = description;
        this.header = header;
        setTitle(title);
    }

    /**
     * Opens the dialog on value and returns when it is closed.
     */
    public void edit(Object value, ResultConsumer consumer) {
        this.value = value;
        this.consumer = consumer;
        open(OpenMode.DUMMY);
    }

    protected abstract void load(Object value);

    protected abstract void apply(Object value, ResultConsumer consumer);

    @Override
    protected void fill(Shell shell) {
        new Label(shell, SWT.NONE).setText(header);
        new Label(shell, SWT.WRAP).setText(description);
        createContent(shell).setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        if (value != null) {
            load(value);
        }
        Composite bar = createButtonBar(shell);
        Button ok = addButton(bar, "OK");
        ok.addListener(SWT.Selection, e -> {
            apply(value, consumer);
            shell.close();
        });
        addButton(bar, "Cancel").addListener(SWT.Selection, e -> shell.close());
        shell.setDefaultButton(ok);
    }
}
