// Stand-in for Google Play Services' maps OnMapReadyCallback (not served here).
package unnamed;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
