// Stand-in for Google Play Services' MapsInitializer.Renderer (not served here).
package unnamed;

public enum MapRenderer {
    LEGACY,
    LATEST
}
