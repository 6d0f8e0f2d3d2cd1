/*
 * Creates a toolbar control for a composite or shell, choosing between the custom ToolbarComposite
 * and a native SWT ToolBar from configuration flags. The host remembers the control and whether it
 * belongs to a shell. populate then builds a binding that matches the control's type and hands it
 * to a populator, which fills the toolbar through that binding.
 */
package com.miratra.app.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

import nortania.Config;
import nortania.Platform;
import nortania.ToolBarItemBinding;
import nortania.ToolbarContext;
import nortania.ToolbarPopulator;
import nortania.WidgetNames;

public class ToolbarHost {
  private static final boolean ownToolbar =
      Config.getBoolean("ui.toolbar.own", true);

  /**
   * Falls back to ui.toolbar.own, whose default here is true only outside the dark theme.
   */
  private static final boolean ownShell =
      Config.getBoolean("ui.toolbar.own.shell", Config.getBoolean("ui.toolbar.own", !Platform.isDarkTheme()));

  private static final boolean ownVertical =
      Config.getBoolean("ui.toolbar.own.vertical", ownToolbar);

  private final Control control;

  private final boolean fromShell;

  public static @NotNull ToolbarHost createToolbar(@NotNull Composite parent) {
    // Plain toolbars never get an overflow button.
    Control toolbar=ownToolbar
                    ? new ToolbarComposite(parent, false, true)
                    : new ToolBar(parent, SWT.FLAT | SWT.NO_FOCUS);
    return new ToolbarHost(toolbar, false);
  }

  public static @NotNull ToolbarHost createShellToolbar(@NotNull Shell shell) {
    if (ownShell) {
      // Shell toolbars get an overflow button for items that don't fit.
      ToolbarComposite toolbar=new ToolbarComposite(shell, true, true);
      WidgetNames.setName("shell", toolbar);
      return new ToolbarHost(toolbar, true);
    } else {
      // Reuses the shell's native trim toolbar when the platform offers one; otherwise a flat
      // ToolBar is created in the shell, with text beside images if configured.
      ToolBar toolbar=shell.getToolBar();
      if (toolbar==null) {
        int style=SWT.FLAT;
        if (Config.getBoolean("ui.toolbar.textRightBesideImage", false)) {
          style |= SWT.RIGHT;
        }
        toolbar=new ToolBar(shell, style);
      }
      WidgetNames.setName("shell", toolbar);
      return new ToolbarHost(toolbar, true);
    }
  }

  public static @NotNull Control installToolbar(
      @NotNull ToolbarPopulator populator,
      @NotNull ToolbarContext context,
      @NotNull Shell shell) {
    ToolbarHost toolbar=createShellToolbar(shell);
    toolbar.populate(populator, context);
    return toolbar.getControl();
  }

  private ToolbarHost(@NotNull Control control, boolean fromShell) {
    this.control=control;
    this.fromShell=fromShell;
  }

  public @NotNull Control getControl() {
    return control;
  }

  public void populate(@NotNull ToolbarPopulator populator, @NotNull ToolbarContext context) {
    // Shell toolbars bind with alwaysShow set, so ToolItemBinding.setItem drops every item without
    // text.
    ToolItemBinding binding=createBinding(fromShell);
    populator.populate(binding, context);
  }

  private @NotNull ToolItemBinding createBinding(boolean alwaysShow) {
    // The private constructor is called only by the factories, which pass either a ToolBar or a
    // ToolbarComposite, so the cast holds.
    if (control instanceof ToolBar) {
      return new ToolBarItemBinding((ToolBar) control, alwaysShow, fromShell);
    } else {
      return new LockedValueItem((ToolbarComposite) control, alwaysShow, fromShell);
    }
  }
}
