// Stand-in for Google Play Services' maps OnMapLoadedCallback (not served here).
package unnamed;

public interface MapLoadedListener {
    void onMapLoaded();
}
