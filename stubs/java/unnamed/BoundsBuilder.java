// Stand-in for Google Play Services' LatLngBounds.Builder state (not served here); LatLngBoundsMR
// does the including itself.
package unnamed;

public final class BoundsBuilder {
    public double south;
    public double north;
    public double west;
    public double east;
}
