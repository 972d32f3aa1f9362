// Stand-in for Google Play Services' binder proxy base (not served here), in the dialect of the
// camera-update and bitmap-descriptor factories, whose transact returns the reply.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteBinderProxy implements IInterface {
    private final RemoteServiceProxy remote;

    public RemoteBinderProxy(IBinder binder, String descriptor) {
        remote = new RemoteServiceProxy(binder, descriptor, 3);
    }

    @Override
    public IBinder asBinder() {
        return remote.asBinder();
    }

    public Parcel obtainData() {
        return remote.obtainData();
    }

    /** Returns the reply, positioned after its exception header; the caller recycles it. */
    public Parcel transact(Parcel data, int code) throws RemoteException {
        return remote.transactForReply(data, code);
    }
}
