/*
 * Abstract preview controller that shows one object at a time as a comparison; subclasses supply
 * how neighbouring objects are loaded, when two objects count as similar, and which FileView to
 * compare. Showing an object updates the presenter, notifies listeners, clears the change
 * selection and submits a ComparePreviewPacket to a background task queue. When that packet
 * displays its result, it asks this class, as its ObjectSupplier, for the navigation bias to
 * apply. The bias is kept under the instance lock. Static helpers add toolbar buttons, and the
 * bind methods register the actions behind them.
 */
package nortania;

import com.miratra.app.gui.Disposable;
import com.miratra.app.gui.GuiUtils;
import com.miratra.app.gui.KeyModifier;
import com.miratra.app.gui.ObjectListener;
import com.miratra.app.gui.ObjectListeners;
import com.miratra.app.gui.Shortcut;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Base class to compare with a pluggable renderer.
 */
public abstract class ComparePreviewBase implements Disposable, ObjectSupplier {
    private static final Logger LOG = LoggerFactory.getLogger("sc.comparePreview");

    /**
     * Ids under which bindSettings and bindView register their actions and the add option helpers
     * place the matching buttons.
     */
    public static final ActionId IGNORE_LINE_SEPARATORS = ActionId.create("ignore-line-separators");
    public static final ActionId COMPACT_DISPLAY = ActionId.create("compact-display");
    public static final ActionId SHOW_CURRENT_LINES = ActionId.create("previewShowCurrentLines");

    private final ObjectListeners listeners = new ObjectListeners();

    private final ValueHolder<CompareSettings> settings;
    private final TaskQueue worker;

    /**
     * Shared with the navigation actions, the compact-display action and each packet's
     * UiResultListener; it is reset whenever a new object is shown.
     */
    private final SelectionState changeList = new SelectionState();
    private final PreviewPresenter presenter;
    /**
     * Strongest bias requested since the last result was displayed; scheduleCompare raises it and
     * takeRequestedPriority hands it out and resets it to NONE.
     */
    private NavigationBias priority = NavigationBias.NONE;

    private Object currentObject;
    /**
     * True only while goToIndex is inside loadItem, so non-forced show requests made during the
     * load are ignored.
     */
    private boolean navigating;
    private boolean pending;
    /**
     * Passed to each packet as its reload flag for FileView.loadData; it is cleared whenever a new
     * object is not similar to the current one.
     */
    private boolean resetNeeded;

    /**
     * Uses Shift+F6 for the previous change and plain F6 for the next change.
     */
    public static void addNavigationButtons(ToolBarBuilder bar, CommandRegistry commands) {
        addNavigationButtonsWithImages(
                Shortcut.create(SWT.SHIFT, SWT.F6),
                Shortcut.create(SWT.NONE, SWT.F6),
                bar,
                commands);
    }

    public static void addNavigationButtonsWithImages(
            Shortcut previousShortcut, Shortcut nextShortcut, ToolBarBuilder bar, CommandRegistry commands) {
        ToolBarItems
                .addButton(bar, commands, CompareActions.PREVIOUS_CHANGE, Texts.previousChange())
                .withShortcut(previousShortcut)
                .withImage(PreviewImages.getPreviousImage(), Texts.previousChangeTooltip());

        ToolBarItems
                .addButton(bar, commands, CompareActions.NEXT_CHANGE, Texts.nextChange())
                .withShortcut(nextShortcut)
                .withImage(PreviewImages.getNextImage(), Texts.nextChangeTooltip());
    }

    public static void addIgnoreSeparatorsOption(ToolBarBuilder bar, CommandRegistry commands) {
        CompareActions.addOptionButtons(bar, commands);

        ToolBarItems
                .addButton(bar, commands, IGNORE_LINE_SEPARATORS, CompareTexts.ignoreLineSeparators());
    }

    public static void addDisplayOptions(ToolBarBuilder bar, CommandRegistry commands) {
        ToolBarItems.addSeparator(bar, commands);

        ToolBarItems
                .addButton(bar, commands, COMPACT_DISPLAY, Texts.compactDisplay())
                .withKey(KeyModifier.PRIMARY, 46);
        ToolBarItems
                .addButton(bar, commands, SHOW_CURRENT_LINES, Texts.showCurrentLines());
    }

    /**
     * Creates the worker queue under the source's worker name at normal thread priority, then the
     * presenter, which receives this object both as owner and as preview.
     */
    protected ComparePreviewBase(
            boolean reverse,
            @NotNull CompareSettings settings,
            @NotNull PreviewSource source) {
        this.settings = CompareSettings.createHolder(settings);
        worker = new ThreadTaskQueue(source.getWorkerName(), Thread.NORM_PRIORITY);

        presenter = new PreviewUpdater(
                this,
                reverse,
                source,
                this.settings.get(),
                this);
    }

    /**
     * Reading and clearing happen in one locked step, so each requested bias is handed out once; a
     * second call before another scheduleCompare returns NONE.
     */
    @NotNull
    public NavigationBias takeRequestedPriority() {
        NavigationBias requestedPriority;
        synchronized (this) {
            requestedPriority = priority;
            priority = NavigationBias.NONE;
        }

        return requestedPriority;
    }

    @Override
    public final boolean isDisposed() {
        return presenter.isDisposed();
    }

    public final boolean hasObject() {
        return currentObject != null;
    }

    public final SelectionState getChangeList() {
        return changeList;
    }

    public final Object getCurrentObject() {
        return currentObject;
    }

    /**
     * A null result from loadItem means nothing lies in that direction, and the method returns
     * false. The flag is reset in finally even if loadItem throws. A found object is shown with
     * FIRST for a positive delta and LAST otherwise.
     */
    public final boolean goToIndex(int delta) {
        final Object object;

        navigating = true;
        try {
            object = loadItem(delta);
        } finally {
            navigating = false;
        }

        boolean hasObject = object != null;
        if (hasObject) {
            showObject(object, (delta > 0) ? NavigationBias.FIRST : NavigationBias.LAST);
        }

        return hasObject;
    }

    protected abstract Object loadItem(int delta);

    /**
     * Both actions share this object's change list and the presenter's model.
     */
    public final void bindNavigationActions(ActionRegistry actions, CommandContext commands) {
        actions.register(
                CompareActions.PREVIOUS_CHANGE,
                ChangeNavigation.createPrevious(changeList, this, presenter.getModel()),
                commands);

        actions.register(
                CompareActions.NEXT_CHANGE,
                ChangeNavigation.createNext(changeList, this, presenter.getModel()),
                commands);
    }

    public void bindSettings(ActionRegistry actions, CommandContext commands) {
        CompareActions.registerOptionActions(presenter.getModel(), settings.get(), actions, commands);

        actions.register(
                IGNORE_LINE_SEPARATORS,
                new IgnoreLineSeparatorsAction(presenter.getModel(), settings.get().getIgnoreLineSeparatorsOption()),
                commands);
    }

    public void bindView(String name, SettingsStore target, ActionRegistry actions, CommandContext commands) {
        actions.register(COMPACT_DISPLAY, new CompactDisplayAction(name, target, changeList, this, presenter), commands);
        actions.register(SHOW_CURRENT_LINES, createShowCurrentLineAction(target), commands);
    }

    public void bindContent(ViewContext parent, ActionRegistry actions, CommandContext commands) {
        CompareActions.registerContentActions(getModel(), settings, parent, actions, commands);
    }

    public final UiAction createShowCurrentLineAction(@NotNull SettingsStore target) {
        return new NamedOptionAction(
                this.presenter.getModel(),
                target,
                "changesView.showCurrentLine");
    }

    protected abstract boolean isSimilar(Object a, Object b);

    protected abstract FileView createView(Object object);

    /**
     * Must run on the UI thread. Recompares the current object with the given bias and notifies
     * listeners; it does nothing when no object is shown or pending is set.
     */
    public final void refresh(@NotNull NavigationBias bias) {
        GuiUtils.checkThread();

        final Object object = this.currentObject;
        if (object == null ||
                pending) {
            return;
        }

        scheduleCompare(object, bias);
        fireChanged(object);
    }

    public abstract boolean hasPreview();

    /**
     * Registers new listener.
     *
     * @param listener Listener instance.
     */
    public final void addListener(@NotNull ObjectListener listener) {
        listeners.add(listener);
    }

    /**
     * Notifies the listeners on the UI thread.
     *
     * @param object Object which was previewed.
     */
    protected final void fireChanged(final Object object) {
        GuiUtils.asyncExec(
                () ->
                        listeners.fire(object));
    }

    /**
     * Displays specified object unless it is already shown.
     *
     * @param object Object to show.
     */
    protected final void showObject(final Object object, @NotNull NavigationBias bias) {
        showObjectWithForce(
                object,
                bias,
                false);
    }

    /**
     * Displays specified object.
     *
     * @param object Object to show.
     */
    protected final void showObjectWithForce(final Object object, @NotNull NavigationBias bias, boolean forced) {
        GuiUtils.checkThread();

        // A non-forced call is skipped when the object is already current, compared by identity,
        // or while goToIndex is loading.
        if (forced || (currentObject != object && !navigating)) {
            // Try to determine bias to select places to
            // navigation.
            if (object != null && currentObject != null && isSimilar(
                    object, currentObject)) {
                bias = NavigationBias.KEEP;
            } else {
                resetNeeded = false;
            }

            currentObject = object;
            presenter.setObject(object);

            fireChanged(object);

            changeList.reset();

            // A null object cancels all queued comparisons and clears the display with an empty
            // result.
            if (object == null) {
                worker.cancelAll();
                presenter.showResult(null, null, null, NavigationBias.NONE);
            } else {
                LOG.info("file: " + object);
                scheduleCompare(object, bias);
            }
        }
    }

    /**
     * The stored bias is raised only when compare ranks the new one higher, so a weaker request
     * made before the result is displayed cannot overwrite a stronger one.
     */
    protected void scheduleCompare(@NotNull Object object, @NotNull NavigationBias bias) {
        synchronized (this) {
            if (NavigationBias.compare(bias, priority) > 0) {
                this.priority = bias;
            }
        }

        // The packet reports the view's positions through this listener when it starts and null
        // when it ends.
        ResultListener positionResult = new UiResultListener(changeList);

        final FileView fileView = createView(object);

        // Settings are captured now, so later changes affect only later submissions.
        final CompareSettings currentSettings = settings.get();
        boolean ignoreLineSeparators = currentSettings.isIgnoreLineSeparators();
        MergeOptions mergeOptions = currentSettings.getMergeOptions();
        worker.submit(
                new ComparePreviewPacket(object, fileView, ignoreLineSeparators, presenter, mergeOptions, positionResult, this, resetNeeded));
    }

    public Composite createPanel(Composite parent, PanelType type) {
        // A border is drawn unless the parent's data under that key is exactly Boolean.FALSE; a
        // missing value means bordered.
        boolean hasBorder = parent.getData("miratra.border") != Boolean.FALSE;
        return createPanelWithBorder(parent, hasBorder, type);
    }

    protected final Composite createPanelWithBorder(Composite parent, boolean bordered, PanelType type) {
        return presenter.createControl(parent, bordered, type);
    }

    @NotNull
    public CompareViewModel getModel() {
        return presenter.getModel();
    }

    public void setStatusMessage(int severityCategory, String message) {
        presenter.setStatusMessage(severityCategory, message);
    }

    public final FileView getView() {
        return presenter.getView();
    }

    final boolean isBusy() {
        return presenter.isBusy();
    }

    /**
     * Serves the packets' ObjectSupplier role by returning and clearing the pending navigation
     * bias, not the current object.
     */
    @NotNull
    @Override
    public Object getObject() {
        return takeRequestedPriority();
    }
}
