package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Message windows of the program.
 */
public final class MessageDialogs {
    private MessageDialogs() {
    }

    /**
     * Shows an error with its details under the message and returns when it is closed; a modal
     * one blocks the rest of the program meanwhile.
     */
    public static void showError(String title, String message, String details, boolean modal, DialogOwner owner) {
        BaseDialog dialog = new BaseDialog(SWT.DIALOG_TRIM | (modal ? SWT.APPLICATION_MODAL : SWT.NONE), new UiContext(owner.getShell())) {
            @Override
            protected Control createContent(Composite parent) {
                Composite content = new Composite(parent, SWT.NONE);
                content.setLayout(new GridLayout(2, false));
                Label icon = new Label(content, SWT.NONE);
                icon.setImage(parent.getDisplay().getSystemImage(SWT.ICON_ERROR));
                icon.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false, 1, 2));
                new Label(content, SWT.WRAP).setText(message);
                new Label(content, SWT.WRAP).setText(details);
                return content;
            }
        };
        dialog.setTitle(title);
        dialog.open(OpenMode.DUMMY);
    }
}
