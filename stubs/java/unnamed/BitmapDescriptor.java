// Stand-in for Google Play Services' maps BitmapDescriptor (not served here), under the name
// BitmapDescriptorFactoryMR and MarkerOptions use; see MarkerIcon.
package unnamed;

public final class BitmapDescriptor extends MarkerIcon {
    public BitmapDescriptor(RemoteObjectWrapper wrapped) {
        super(wrapped);
    }
}
