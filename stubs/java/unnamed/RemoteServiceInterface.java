// Stand-in for Google Play Services' binder proxy base (not served here), in the dialect MapMR,
// MarkerMR and MapsAbstractActivity use; RemoteProxyBase implements it.
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteServiceInterface extends RemoteBinder {
    Parcel obtainData();

    void transact(Parcel data, int code) throws RemoteException;

    Parcel transactForReply(Parcel data, int code) throws RemoteException;
}
