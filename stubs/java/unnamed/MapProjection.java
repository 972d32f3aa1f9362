// Stand-in for Google Play Services' maps Projection (not served here).
package unnamed;

public final class MapProjection extends ProjectionDelegate {
    /** Shares the given delegate's proxy; a null delegate leaves none. */
    public MapProjection(ProjectionDelegate projectionDelegate) {
        super(projectionDelegate == null ? null : projectionDelegate.delegate);
    }
}
