// Replacement for the AWS Android SDK (S3 TransferUtility with Cognito; its AARs are not on Maven Central): Regions.
// Here a region name is a setting that names the upload server: an endpoint URL ("http://127.0.0.1:8080")
// or a host[:port]. Written from the project's callers.
package com.amazonaws.regions;

public final class Regions {
    private final String name;

    private Regions(String name) {
        this.name = name;
    }

    public static Regions fromName(String regionName) {
        if (regionName == null || regionName.trim().isEmpty()) {
            throw new IllegalArgumentException("Cannot create enum from " + regionName + " value!");
        }
        return new Regions(regionName.trim());
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Regions && ((Regions) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
