/*
 * Holds the title, severity and listener, and on show asks the listener for a display and lets the
 * subclass fill it.
 */
package nortania;

import com.miratra.common.gui.MessageDisplay;

/**
 * A message of the licence check, shown through the listener's MessageDisplay.
 */
abstract class LicenseMessage {
    protected final ProductIdentity product;
    private final String title;
    private final MessageSeverity severity;
    private final CheckUpdateListener listener;

    LicenseMessage(LicenseUpdater updater, String title, MessageSeverity severity, CheckUpdateListener listener) {
        // The product is taken from the updater once, when the message is created.
        this.product = updater.getIdentity();
        this.title = title;
        this.severity = severity;
        this.listener = listener;
    }

    public void show() {
        showMessage(listener.createDisplay(title, severity));
    }

    public abstract void showMessage(MessageDisplay messageDisplay);
}
