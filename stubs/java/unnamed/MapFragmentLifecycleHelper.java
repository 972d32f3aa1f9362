// Stand-in for Google Play Services' map fragment lifecycle helper (not served here): creates the
// fragment's delegate through the map service on onCreate, then forwards the lifecycle to it.
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class MapFragmentLifecycleHelper {
    /** Null until onCreate; then a MapFragmentDelegate. */
    public MapLifecycleDelegate delegate;
    /** Callbacks given before the delegate existed; handed to it on onCreate. */
    public final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<OnMapReadyCallback>();
    private Activity activity;

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (delegate == null) {
            MapsSetup.initialize(activity, null, null);
            try {
                RemoteServiceProxy creator = MapsSetup.creator;
                Parcel data = creator.obtainData();
                ParcelHelper.writeInterface(data, new ObjectWrapper(activity));
                Parcel reply = creator.transactForReply(data, 2);
                IBinder binder = reply.readStrongBinder();
                reply.recycle();
                delegate = new MapFragmentDelegate(binder);
            } catch (RemoteException e) {
                throw new WrappedRemoteException(e, 2);
            }
        }
        delegate.onCreate(savedInstanceState);
        for (OnMapReadyCallback callback : pendingCallbacks) {
            ((MapFragmentDelegate) delegate).getMapAsync(callback);
        }
        pendingCallbacks.clear();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.onCreateView(inflater, container, savedInstanceState);
    }

    public void onResume() {
        delegate.onResume();
    }

    public void onPause() {
        delegate.onPause();
    }

    public void onDestroyView() {
        delegate.onDestroyView();
    }

    public void onDestroy() {
        delegate.onDestroy();
        delegate = null;
    }
}
