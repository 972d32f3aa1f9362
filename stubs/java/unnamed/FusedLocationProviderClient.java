// Stand-in for Google Play Services' FusedLocationProviderClient type (not served here).
package unnamed;

public interface FusedLocationProviderClient {
}
