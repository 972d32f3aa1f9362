// Stand-in for a Google Play Services maps holder (not served here): the bitmap-descriptor factory
// that MapsSetup.initialize sets and BitmapDescriptorFactoryMR reads.
package unnamed;

public final class TypeIntrinsics {
    public static BitmapDescriptorFactoryService bitmapDescriptorFactory;

    private TypeIntrinsics() {
    }
}
