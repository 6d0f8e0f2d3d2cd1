package nortania;

/**
 * The window a view is shown in, which owns the view's dialogs.
 */
public interface ViewContext extends DialogOwner {
}
