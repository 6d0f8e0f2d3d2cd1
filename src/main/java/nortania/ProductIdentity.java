package nortania;

/**
 * The product a licence and the trial timer belong to.
 */
public final class ProductIdentity {
    private final String id;
    private final String name;

    ProductIdentity(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
