// Stand-in for Google Play Services' maps GoogleMap (not served here): the map delegate's proxy
// that MapMR calls, and the UI settings MapMR caches. GoogleMap is the same under its own name.
package unnamed;

public class MapController {
    public final RemoteServiceProxy delegate;
    public MapUiSettings uiSettings;

    public MapController(RemoteServiceProxy delegate) {
        this.delegate = delegate;
    }
}
