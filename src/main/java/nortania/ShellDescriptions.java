package nortania;

import org.eclipse.swt.widgets.Widget;

/**
 * Short descriptions for the log: a live widget by its name, anything else by toString.
 */
public final class ShellDescriptions {
    private ShellDescriptions() {
    }

    public static String describe(Object object) {
        if (object instanceof Widget && !((Widget) object).isDisposed()) {
            return " [" + ((Widget) object).getData(WidgetNames.KEY) + "]";
        }
        return String.valueOf(object);
    }
}
