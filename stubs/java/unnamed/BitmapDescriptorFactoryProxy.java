// Stand-in for Google Play Services' IBitmapDescriptorFactoryDelegate proxy (not served here).
package unnamed;

import android.os.IBinder;

public final class BitmapDescriptorFactoryProxy extends RemoteBinderProxy implements BitmapDescriptorFactoryService {
    public BitmapDescriptorFactoryProxy(IBinder binder) {
        super(binder, DESCRIPTOR);
    }
}
