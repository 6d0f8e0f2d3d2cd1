package nortania;

/**
 * The name of a command, which ties a toolbar item to its action.
 */
public final class ActionId {
    private final String name;

    private ActionId(String name) {
        this.name = name;
    }

    public static ActionId create(String name) {
        return new ActionId(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
