// Stand-in for Google Play Services' maps Marker subtype for marker kind 1 (not served here).
package unnamed;

public final class AlternateMarker extends MapMarker {
    public AlternateMarker(MarkerDelegate delegate) {
        super(delegate);
    }
}
