// Stand-in for Google Play Services' location version constant (not served here).
package unnamed;

public final class LocationServiceDefaults {
    public static final int version = 21;

    private LocationServiceDefaults() {
    }
}
