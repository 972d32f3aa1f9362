// Stand-in for Google Play Services' maps CameraUpdate (not served here), under the name
// CameraUpdateFactoryMR uses; see MapCameraUpdate.
package unnamed;

public final class CameraUpdate extends MapCameraUpdate {
    public CameraUpdate(RemoteObjectWrapper wrapped) {
        super(wrapped);
    }
}
