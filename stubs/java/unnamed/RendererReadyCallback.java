// Stand-in for Google Play Services' OnMapsSdkInitializedCallback (not served here).
package unnamed;

public interface RendererReadyCallback {
    void onMapsSdkInitialized(MapRenderer renderer);
}
