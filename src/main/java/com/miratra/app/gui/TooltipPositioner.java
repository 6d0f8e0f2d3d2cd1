/*
 * Callback that showAt gives each requested point, even when no content is shown.
 */
package com.miratra.app.gui;

import org.eclipse.swt.graphics.Point;

public interface TooltipPositioner {
    void positionAt(Point location);
}
