// Stand-in for Google Play Services' maps GoogleMap (not served here), under the name
// OnMapReadyCallback hands on; see MapController.
package unnamed;

public final class GoogleMap extends MapController {
    public GoogleMap(RemoteServiceProxy delegate) {
        super(delegate);
    }
}
