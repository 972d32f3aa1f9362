// Stand-in for Google Play Services' maps BitmapDescriptor (not served here): a marker icon as
// the map service made it. BitmapDescriptor is the same thing under the factory's name.
package unnamed;

public class MarkerIcon {
    public final DynamicObject wrapped;

    public MarkerIcon(DynamicObject wrapped) {
        this.wrapped = wrapped;
    }
}
