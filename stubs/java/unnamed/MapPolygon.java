// Stand-in for Google Play Services' maps Polygon (not served here).
package unnamed;

public final class MapPolygon extends PolygonDelegate {
    /** Shares the given delegate's proxy; a null delegate leaves none. */
    public MapPolygon(PolygonDelegate polygonDelegate) {
        delegate = polygonDelegate == null ? null : polygonDelegate.delegate;
    }
}
