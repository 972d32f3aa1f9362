// Stand-in for Google Play Services' maps OnMarkerDragListener (not served here).
package unnamed;

public interface MarkerDragListener {
    void onMarkerDragStart(MapMarker marker);

    void onMarkerDrag(MapMarker marker);

    void onMarkerDragEnd(MapMarker marker);
}
