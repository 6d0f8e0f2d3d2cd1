package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import nortania.Preconditions;
import nortania.Value;

/**
 * Selection state is deferred. Turning on applies at once, but turning off is only recorded and is
 * carried out by the next setItem that passes its checks.
 */
public abstract class ToolItemBinding {
  protected final boolean alwaysShow;
  private final boolean toggleable;
  private transient boolean pendingOff;
  private transient boolean applied;
  private transient boolean active;

  protected abstract void applyState(boolean selected);
  protected abstract void applyItem(Value action);

  protected ToolItemBinding(boolean alwaysShow, boolean toggleable) {
    this.alwaysShow=alwaysShow;
    this.toggleable=toggleable;
  }

  /**
   * An item with an image must carry a tooltip. An item without text is dropped when alwaysShow is
   * set or it has no image, and then pending selection state is left untouched.
   */
  public final void setItem(@NotNull Value item) {
    GuiUtils.checkThread();
    if (item.getImage()!=null) {
      Preconditions.check(item.hasTooltip(), "tooltip expected");
    }
    if (item.getText()==null && (alwaysShow || item.getImage()==null)) {
      return;
    }
    flush();
    applyItem(item);
  }

  public final void setSelected(boolean selected) {
    GuiUtils.checkThread();
    // A non-toggleable binding treats every call as a deselect request.
    if (selected & toggleable) {
      if (!active) {
        applyState(true);
        active=true;
        applied=false;
      }
      pendingOff=false;
    } else {
      // While selected, deselect requests are ignored until the next flush.
      if (!active) {
        pendingOff=true;
      }
    }
  }

  /**
   * Applies a pending deselect only if an earlier flush already ran and no selection was applied
   * since. In every case it ends the active state.
   */
  private void flush() {
    if (pendingOff) {
      if (applied) {
        Preconditions.check(!active);
        applyState(false);
      }
      pendingOff=false;
    }
    active=false;
    applied=true;
  }
}
