// Stand-in for Google Play Services' parcel helpers (not served here), under the name the
// descriptor factories use; see ParcelHelper.
package unnamed;

public final class ParcelWriter extends ParcelHelper {
    private ParcelWriter() {
    }
}
