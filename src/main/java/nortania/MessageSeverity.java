package nortania;

import org.eclipse.swt.SWT;

/**
 * In the order of the licence server's message levels.
 */
public enum MessageSeverity {
    INFO(SWT.ICON_INFORMATION), WARNING(SWT.ICON_WARNING), ERROR(SWT.ICON_ERROR);

    final int icon;

    MessageSeverity(int icon) {
        this.icon = icon;
    }

    /**
     * An unknown level counts as an error.
     */
    static MessageSeverity of(int level) {
        return level >= 0 && level < values().length ? values()[level] : ERROR;
    }
}
