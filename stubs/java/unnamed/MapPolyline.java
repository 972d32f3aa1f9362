// Stand-in for Google Play Services' maps Polyline (not served here).
package unnamed;

public final class MapPolyline extends PolylineDelegate {
    /** Shares the given delegate's proxy; a null delegate leaves none. */
    public MapPolyline(PolylineDelegate polylineDelegate) {
        delegate = polylineDelegate == null ? null : polylineDelegate.delegate;
    }
}
