/*
 * Reads the command line and runs one of three modes. License registers a file and exits at once.
 * Compare and merge load images, restore the window bounds kept under the window's name, fill one
 * shell and run the SWT event loop until the window is done, then save the settings. Both window
 * builders run the licence check first and return null when it refuses, which main reports as an
 * ended trial before exiting with status 1.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.miratra.app.gui.BorderedPanel;
import com.miratra.app.gui.ToolbarHost;
import com.miratra.app.gui.WindowBounds;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts the program: {@code compare LEFT RIGHT [LEFT2 RIGHT2 ...]}, {@code merge LEFT BASE RIGHT}
 * or {@code license FILE}; every window start first runs the licence check.
 */
public final class Main {
    static final ActionId EXPORT_HTML = ActionId.create("export-html");
    static final ActionId VIEW_SETTINGS = ActionId.create("text-view-settings");

    private Main() {
    }

    public static void main(String[] args) throws IOException {
        SettingsStore settings = new SettingsStore(SettingsStore.getDefaultFile());
        // registerLicense returns null on success or a message on failure, and the process exits
        // here with 0 or 1, so this mode never opens a window.
        if (args.length == 2 && args[0].equals("license")) {
            String message = LicenseStore.registerLicense(new File(args[1]), settings);
            System.out.println(message != null ? message : "The licence file is registered.");
            System.exit(message != null ? 1 : 0);
        }
        // Merge needs exactly four arguments. Compare needs an odd count of at least three,
        // meaning whole pairs: "compare a b" (3) passes, but "compare a b c" (4) is even and gets
        // the usage text and status 2.
        boolean merge = args.length == 4 && args[0].equals("merge");
        if (!merge && (args.length < 3 || !args[0].equals("compare") || args.length % 2 == 0)) {
            System.err.println("usage: compare LEFT RIGHT [LEFT2 RIGHT2 ...] | merge LEFT BASE RIGHT | license FILE");
            System.exit(2);
        }
        Display display = Display.getDefault();
        PreviewImages.loadImages();
        CompareSettingsImages.loadImages();
        // The key is the window's name, so the compare and merge windows keep separate bounds.
        String window = merge ? "MergeWindow" : "CompareWindow";
        settings.register(window, WindowBounds.class, WindowBounds::new);
        WindowBounds bounds = (WindowBounds) settings.get(window);

        Shell shell = new Shell(display);
        EditorRegistry editors = new EditorRegistry();
        // Stays null only when the licence check refuses, because both builders return null then.
        Object opened = null;
        if (merge) {
            try {
                opened = openMerge(shell, settings, editors, new File(args[1]), new File(args[2]), new File(args[3]));
            } catch (IOException ex) {
                System.err.println("Could not read " + ex.getMessage());
                System.exit(1);
            }
        } else {
            // Groups the paths in twos from index 1: "compare a b c d" gives [[a, b], [c, d]],
            // each pair a two-element list of Files.
            List pairs = new ArrayList();
            for (int i = 1; i < args.length; i += 2) {
                pairs.add(List.of(new File(args[i]), new File(args[i + 1])));
            }
            opened = openCompare(shell, settings, pairs);
        }
        if (opened == null) {
            MessageBox box = new MessageBox(shell, SWT.ICON_ERROR | SWT.OK);
            box.setMessage(LicenseStore.TRIAL_ENDED);
            box.open();
            System.exit(1);
        }
        // Bounds are applied before the shell opens and written back on Close.
        bounds.restore(shell);
        shell.addListener(SWT.Close, event -> bounds.save(shell));
        shell.open();
        // The merge loop ends once the editor registry is empty (the MergeEditor registers itself
        // when built); the compare loop ends when the shell is disposed.
        while (merge ? !editors.isEmpty() : !shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        // Saves only after the loop ends, so bounds stored on Close are included.
        settings.save();
    }

    /**
     * Fills the shell with the compare window of the file pairs, showing the first pair; returns
     * the window's actions, or null, leaving the shell empty, when the licence check that runs
     * first refuses.
     */
    static ActionRegistry openCompare(Shell shell, SettingsStore settings, List pairs) {
        // Checked before anything touches the shell, so a refusal leaves the shell empty.
        if (LicenseStore.startCheck(settings) == null) {
            return null;
        }
        shell.setText("Compare");
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        shell.setLayout(layout);

        // The preview holds every pair but starts on the first one.
        FileComparePreview preview = new FileComparePreview(new CompareSettings(settings), pairs);
        ActionRegistry actions = new ActionRegistry();
        CommandRegistry commands = new CommandRegistry(shell);
        ToolBarBuilder bar = new ToolBarBuilder(actions);
        // Buttons are added here by action id. The bind calls below and bindExportAndView register
        // the handlers under those same ids, EXPORT_HTML and VIEW_SETTINGS included.
        ComparePreviewBase.addNavigationButtons(bar, commands);
        ComparePreviewBase.addIgnoreSeparatorsOption(bar, commands);
        ComparePreviewBase.addDisplayOptions(bar, commands);
        CompareActions.addContentButtons(bar, commands);
        ToolBarItems.addSeparator(bar, commands);
        ToolBarItems.addButton(bar, commands, EXPORT_HTML, Localizer.localize("Export as HTML"));
        ToolBarItems.addButton(bar, commands, VIEW_SETTINGS, SettingsLabels.getSettingsTitle());
        preview.bindNavigationActions(actions, commands);
        preview.bindSettings(actions, commands);
        preview.bindView("compare", settings, actions, commands);
        preview.bindContent(() -> shell, actions, commands);
        bindExportAndView(preview, settings, new UiContext(shell), actions, commands);
        // The toolbar is created before the panel, so the one-column grid layout puts it above the
        // panel.
        ToolbarHost.installToolbar(bar, new ToolbarContext() { }, shell).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        BorderedPanel panel = BorderedPanel.createIfEnabled(shell);
        panel.getComposite().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The panel is created, sized and laid out before start is called.
        preview.createPanel(panel.getComposite(), PanelType.SIDE_BY_SIDE);
        panel.getContent();
        shell.setSize(1000, 700);
        shell.layout(true, true);
        preview.start();
        return actions;
    }

    /**
     * Export as HTML of the pair shown, and the text view settings of both editors, which the
     * settings file keeps as it keeps the editors' colour scheme.
     */
    private static void bindExportAndView(FileComparePreview preview, SettingsStore settings, UiContext context, ActionRegistry actions, CommandRegistry commands) {
        // The colour scheme and view settings are registered in the settings store, then read back
        // by key and applied to the model that both the export and the settings panel use.
        CompareModel model = preview.getModel();
        EditorColorScheme.register(settings);
        model.setColorScheme((ColorScheme) settings.get("ColorScheme"));
        TextViewSettings.register(settings);
        TextViewSettings viewSettings = (TextViewSettings) settings.get("TextComponentViewSettings");
        viewSettings.applyToView(model);
        actions.register(EXPORT_HTML, new Value() {
            @Override
            protected void execute() {
                // The current object is the shown pair as a two-element list, left then right;
                // their paths go to the export as strings.
                List files = (List) preview.getCurrentObject();
                new HtmlExportAction(files.get(0).toString(), files.get(1).toString(), model, context).activate();
            }
        }, commands);
        actions.register(VIEW_SETTINGS, new TextViewSettingsAction(new TextViewSettingsPanel(viewSettings, model), context), commands);
    }

    /**
     * Fills the shell with the merge window of the three files, the base in the middle; the
     * window's toolbar applies the conflict at the caret of the left or right side to the middle.
     * Returns null, leaving the shell empty, when the licence check that runs first refuses.
     */
    static MergeEditor openMerge(Shell shell, SettingsStore settings, EditorRegistry editors, File left, File base, File right) throws IOException {
        // As in openCompare, a refusal returns null before the shell is changed.
        if (LicenseStore.startCheck(settings) == null) {
            return null;
        }
        shell.setText("Merge");
        shell.setLayout(new GridLayout());
        // All three files are read before the editor exists. A read error propagates to main,
        // which prints e.g. "Could not read /x/a.txt: not found" and exits with 1.
        RefreshSource source = new RefreshSource(left.getPath(), readLines(left),
            base.getPath(), readLines(base), right.getPath(), readLines(right));
        MergeEditor editor = new MergeEditor(shell, source, editors);
        editor.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        ActionRegistry actions = new ActionRegistry();
        CommandRegistry commands = new CommandRegistry(shell);
        ToolBarBuilder bar = new ToolBarBuilder(actions);
        // The texts follow the order of editor.actions, which holds the left-to-middle action at 0
        // and the right-to-middle action at 1. Each action's command id becomes its toolbar id.
        String[] texts = {"Left to Middle", "Right to Middle"};
        for (int i = 0; i < texts.length; i++) {
            ApplySelectionAction action = (ApplySelectionAction) editor.actions[i];
            ActionId id = ActionId.create(action.getCommandId());
            ToolBarItems.addButton(bar, commands, id, texts[i]);
            actions.register(id, action, commands);
        }
        Control toolbar = ToolbarHost.installToolbar(bar, new ToolbarContext() { }, shell);
        toolbar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The toolbar is created after the editor, so it must be moved above it to come first in
        // the layout.
        toolbar.moveAbove(editor);

        Label status = new Label(shell, SWT.NONE);
        status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        editor.caretListeners.add((CaretMoveListener) (line, column) ->
            status.setText("Line " + (line + 1) + ", Column " + (column + 1)));
        shell.setSize(1100, 700);
        shell.layout(true, true);
        return editor;
    }

    /**
     * The lines of a file, read as the compare window reads it; an error names the file.
     */
    private static List readLines(File file) throws IOException {
        try {
            // String.lines splits on \n, \r or \r\n and drops the separators.
            return FileView.readText(file).lines().collect(Collectors.toList());
        } catch (IOException ex) {
            throw new IOException(file + (ex instanceof NoSuchFileException ? ": not found" : ": " + ex.getMessage()), ex);
        }
    }
}
