/*
 * Binding that pushes its data straight into a ToolbarComposite: each applied value becomes a
 * toolbar item and each separator request a stretching or fixed separator.
 */
package com.miratra.app.gui;

import nortania.Value;

final class LockedValueItem extends ToolItemBinding {
    private final ToolbarComposite owner;

    public LockedValueItem(final ToolbarComposite owner, boolean alwaysShow, boolean canStretch) {
        super(alwaysShow, canStretch);
        if (owner == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.owner = owner;
        // The owner's setIconText gets the alwaysShow flag once, at construction, before any item
        // is applied.
        owner.setIconText(alwaysShow);
    }

    @Override
    protected void applyItem(Value dataItem) {
        if (dataItem == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        owner.addItem(dataItem);
    }

    @Override
    protected void applySeparator(boolean stretch) {
        owner.addSeparator(stretch);
    }
}
