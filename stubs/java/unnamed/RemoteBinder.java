// Stand-in for Google Play Services' binder proxy base (not served here), in the dialect
// PolygonMR, PolylineMR and ProjectionMR use; RemoteProxyBase implements it.
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteBinder extends IInterface {
    /** A new request already holding the interface token. */
    Parcel obtainParcel();

    /** Sends the request, recycles it and checks the reply's exception header. */
    void callVoid(Parcel data, int code) throws RemoteException;

    /** Like callVoid, but returns the reply positioned after the header; the caller recycles it. */
    Parcel callWithReply(Parcel data, int code) throws RemoteException;
}
