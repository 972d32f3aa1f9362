// Stand-in for Google Play Services' maps Marker (not served here): the position calls; MarkerMR
// sends the others itself.
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public class MapMarker {
    public final MarkerDelegate delegate;

    /**
     * A null delegate is accepted here, unlike the Play Services Marker, whose constructor rejects
     * null with a NullPointerException.
     */
    public MapMarker(MarkerDelegate delegate) {
        this.delegate = delegate;
    }

    public LatLng getPosition() {
        try {
            RemoteServiceProxy proxy = (MarkerDelegateProxy) delegate;
            Parcel reply = proxy.transactForReply(proxy.obtainData(), 4);
            LatLng position = (LatLng) ParcelHelper.readParcelable(reply, LatLng.CREATOR);
            reply.recycle();
            return position;
        } catch (RemoteException e) {
            throw new WrappedRemoteException(e, 4);
        }
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        try {
            RemoteServiceProxy proxy = (MarkerDelegateProxy) delegate;
            Parcel data = proxy.obtainData();
            ParcelHelper.writeParcelable(data, position);
            proxy.transact(data, 3);
        } catch (RemoteException e) {
            throw new WrappedRemoteException(e, 3);
        }
    }
}
