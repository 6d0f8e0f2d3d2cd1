package nortania;

/**
 * What a window hands its ToolbarPopulator along with the binding; the populator knows its own.
 */
public interface ToolbarContext {
}
