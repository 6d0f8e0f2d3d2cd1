/*
 * A view that can redraw or reload what it shows when asked.
 */
package com.miratra.app.gui;

public interface RefreshableView {
    void refresh();
}
