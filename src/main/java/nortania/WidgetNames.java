package nortania;

import org.eclipse.swt.widgets.Widget;

/**
 * Names widgets for the log and for finding them again, under the data key "name".
 */
public final class WidgetNames {
    public static final String KEY = "name";

    private WidgetNames() {
    }

    public static void setName(String name, Widget widget) {
        widget.setData(KEY, name);
    }
}
