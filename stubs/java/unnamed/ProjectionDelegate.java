// Stand-in for Google Play Services' IProjectionDelegate proxy (not served here): holds the binder
// proxy that ProjectionMR calls.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public class ProjectionDelegate implements IInterface {
    public RemoteBinder delegate;

    public ProjectionDelegate(IBinder binder, String descriptor, int code) {
        delegate = new RemoteServiceProxy(binder, descriptor, code);
    }

    protected ProjectionDelegate(RemoteBinder delegate) {
        this.delegate = delegate;
    }

    @Override
    public IBinder asBinder() {
        return delegate == null ? null : delegate.asBinder();
    }
}
