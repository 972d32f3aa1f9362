// Stand-in for Google Play Services' maps OnMarkerClickListener (not served here).
package unnamed;

public interface MarkerClickListener {
    /** True when the click was handled. */
    boolean onMarkerClick(MapMarker marker);
}
