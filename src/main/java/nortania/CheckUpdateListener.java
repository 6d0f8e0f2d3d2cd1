package nortania;

import com.miratra.common.gui.MessageDisplay;

/**
 * Shows the user what the licence check has to say.
 */
public interface CheckUpdateListener {
    MessageDisplay createDisplay(String title, MessageSeverity severity);
}
