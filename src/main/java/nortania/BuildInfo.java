package nortania;

public final class BuildInfo {
    private BuildInfo() {
    }

    /**
     * The version in the jar's manifest, or "development" when run from classes.
     */
    public static String getBuild() {
        String version = BuildInfo.class.getPackage().getImplementationVersion();
        return version != null ? version : "development";
    }
}
