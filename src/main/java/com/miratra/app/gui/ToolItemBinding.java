package com.miratra.app.gui;

import org.jetbrains.annotations.NotNull;

import nortania.Preconditions;
import nortania.Value;

/**
 * A stretching separator is added at once, but a plain one is only recorded and is added by the
 * next setItem that passes its checks.
 */
public abstract class ToolItemBinding {
  protected final boolean alwaysShow;
  private final boolean canStretch;
  private transient boolean separatorPending;
  private transient boolean afterItem;
  private transient boolean afterStretch;

  protected abstract void applySeparator(boolean stretch);
  protected abstract void applyItem(Value action);

  protected ToolItemBinding(boolean alwaysShow, boolean canStretch) {
    this.alwaysShow=alwaysShow;
    this.canStretch=canStretch;
  }

  /**
   * An item with an image must carry a tooltip. An item without text is dropped when alwaysShow is
   * set or it has no image, and then a pending separator is left untouched.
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

  public final void addSeparator(boolean stretch) {
    GuiUtils.checkThread();
    // A binding that can't stretch treats every call as a plain separator request.
    if (stretch & canStretch) {
      if (!afterStretch) {
        applySeparator(true);
        afterStretch=true;
        afterItem=false;
      }
      separatorPending=false;
    } else {
      // Right after a stretching separator, plain separator requests are ignored until the next
      // flush.
      if (!afterStretch) {
        separatorPending=true;
      }
    }
  }

  /**
   * Adds a pending separator only if an item came before it and no stretching separator since.
   * In every case it ends the state after a stretching separator.
   */
  private void flush() {
    if (separatorPending) {
      if (afterItem) {
        Preconditions.check(!afterStretch);
        applySeparator(false);
      }
      separatorPending=false;
    }
    afterStretch=false;
    afterItem=true;
  }
}
