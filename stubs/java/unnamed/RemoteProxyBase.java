// Stand-in for Google Play Services' binder proxy base (not served here): marshals each call to
// the remote binder, with the interface token first and the reply's exception header checked.
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxyBase implements RemoteServiceInterface {
    private final IBinder remote;
    private final String descriptor;

    /**
     * The int names the proxy's kind for the library; calls do not depend on it.
     */
    public RemoteProxyBase(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @Override
    public void transact(Parcel data, int code) throws RemoteException {
        transactForReply(data, code).recycle();
    }

    @Override
    public Parcel transactForReply(Parcel data, int code) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }

    @Override
    public Parcel obtainParcel() {
        return obtainData();
    }

    @Override
    public void callVoid(Parcel data, int code) throws RemoteException {
        transact(data, code);
    }

    @Override
    public Parcel callWithReply(Parcel data, int code) throws RemoteException {
        return transactForReply(data, code);
    }
}
