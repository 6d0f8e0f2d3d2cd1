package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.miratra.app.gui.BorderedPanel;
import com.miratra.app.gui.ToolbarHost;
import com.miratra.app.gui.WindowBounds;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts the program: {@code compare LEFT RIGHT [LEFT2 RIGHT2 ...]} or {@code license FILE}; every
 * window start first runs the licence check.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        SettingsStore settings = new SettingsStore(SettingsStore.getDefaultFile());
        if (args.length == 2 && args[0].equals("license")) {
            String message = LicenseStore.registerLicense(new File(args[1]), settings);
            System.out.println(message != null ? message : "The licence file is registered.");
            System.exit(message != null ? 1 : 0);
        }
        if (args.length < 3 || !args[0].equals("compare") || args.length % 2 == 0) {
            System.err.println("usage: compare LEFT RIGHT [LEFT2 RIGHT2 ...] | license FILE");
            System.exit(2);
        }
        List pairs = new ArrayList();
        for (int i = 1; i < args.length; i += 2) {
            pairs.add(List.of(new File(args[i]), new File(args[i + 1])));
        }
        Display display = Display.getDefault();
        LicenseStore.startCheck(settings);
        PreviewImages.loadImages();
        CompareSettingsImages.loadImages();
        settings.register("CompareWindow", WindowBounds.class, WindowBounds::new);
        WindowBounds bounds = (WindowBounds) settings.get("CompareWindow");

        Shell shell = new Shell(display);
        openCompare(shell, settings, pairs);
        bounds.restore(shell);
        shell.addListener(SWT.Close, event -> bounds.save(shell));
        shell.open();
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        settings.save();
    }

    /**
     * Fills the shell with the compare window of the file pairs, showing the first pair; returns
     * the window's actions.
     */
    static ActionRegistry openCompare(Shell shell, SettingsStore settings, List pairs) {
        shell.setText("Compare");
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        shell.setLayout(layout);

        FileComparePreview preview = new FileComparePreview(new CompareSettings(settings), pairs);
        ActionRegistry actions = new ActionRegistry();
        CommandRegistry commands = new CommandRegistry(shell);
        ToolBarBuilder bar = new ToolBarBuilder(actions);
        ComparePreviewBase.addNavigationButtons(bar, commands);
        ComparePreviewBase.addIgnoreSeparatorsOption(bar, commands);
        ComparePreviewBase.addDisplayOptions(bar, commands);
        CompareActions.addContentButtons(bar, commands);
        preview.bindNavigationActions(actions, commands);
        preview.bindSettings(actions, commands);
        preview.bindView("compare", settings, actions, commands);
        preview.bindContent(() -> shell, actions, commands);
        ToolbarHost.installToolbar(bar, new ToolbarContext() { }, shell).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        BorderedPanel panel = BorderedPanel.createIfEnabled(shell);
        panel.getComposite().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        preview.createPanel(panel.getComposite(), PanelType.SIDE_BY_SIDE);
        panel.getContent();
        shell.setSize(1000, 700);
        shell.layout(true, true);
        preview.start();
        return actions;
    }
}
