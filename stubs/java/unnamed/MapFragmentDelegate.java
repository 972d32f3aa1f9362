// Stand-in for Google Play Services' map fragment delegate (not served here): the fragment's calls
// marshalled to the map service's IMapFragmentDelegate.
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class MapFragmentDelegate implements MapLifecycleDelegate {
    private final RemoteServiceProxy remote;

    public MapFragmentDelegate(IBinder binder) {
        remote = new RemoteServiceProxy(binder, "com.google.android.gms.maps.internal.IMapFragmentDelegate", 3);
    }

    private void call(int code, Bundle bundle) {
        try {
            Parcel data = remote.obtainData();
            if (code == 3) {
                ParcelHelper.writeParcelable(data, bundle);
            }
            remote.transact(data, code);
        } catch (RemoteException e) {
            throw new WrappedRemoteException(e, code);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        call(3, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            Parcel data = remote.obtainData();
            ParcelHelper.writeInterface(data, new ObjectWrapper(inflater));
            ParcelHelper.writeInterface(data, new ObjectWrapper(container));
            ParcelHelper.writeParcelable(data, savedInstanceState);
            Parcel reply = remote.transactForReply(data, 4);
            // A reply binder that is not an ObjectWrapper of this process makes asInterface throw
            // in this stub, unlike Play Services, whose IObjectWrapper.Stub.asInterface returns a
            // proxy for such a binder.
            View view = (View) ObjectWrapper.unwrap(ObjectWrapper.asInterface(reply.readStrongBinder()));
            reply.recycle();
            return view;
        } catch (RemoteException e) {
            throw new WrappedRemoteException(e, 4);
        }
    }

    @Override
    public void onResume() {
        call(5, null);
    }

    @Override
    public void onPause() {
        call(6, null);
    }

    @Override
    public void onDestroyView() {
        call(7, null);
    }

    @Override
    public void onDestroy() {
        call(8, null);
    }

    /** The map service calls the callback back on the main looper once the map is ready. */
    public void getMapAsync(OnMapReadyCallback callback) {
        try {
            Parcel data = remote.obtainData();
            ParcelHelper.writeInterface(data, new CallbackBinder(callback));
            remote.transact(data, 12);
        } catch (RemoteException e) {
            throw new WrappedRemoteException(e, 12);
        }
    }
}
