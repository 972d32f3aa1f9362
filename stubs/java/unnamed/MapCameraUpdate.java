// Stand-in for Google Play Services' maps CameraUpdate (not served here): a camera move as the
// map service made it. CameraUpdate is the same thing under the factory's name.
package unnamed;

public class MapCameraUpdate {
    public final DynamicObject wrapped;

    public MapCameraUpdate(DynamicObject wrapped) {
        this.wrapped = wrapped;
    }
}
