// Stand-in for Google Play Services' IBitmapDescriptorFactoryDelegate type (not served here).
package unnamed;

import android.os.IInterface;

public interface BitmapDescriptorFactoryService extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IBitmapDescriptorFactoryDelegate";
}
