// Stand-in for Google Play Services' IPolygonDelegate type (not served here): holds the binder
// proxy that PolygonMR calls.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class PolygonDelegate implements IInterface {
    public RemoteBinder delegate;

    @Override
    public IBinder asBinder() {
        return delegate == null ? null : delegate.asBinder();
    }
}
