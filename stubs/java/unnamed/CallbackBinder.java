// Stand-in for Google Play Services' maps callback stubs (not served here): one local binder per
// app listener, which unmarshals the map service's calls and invokes the listener.
package unnamed;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class CallbackBinder extends Binder implements IInterface {
    private static final String PREFIX = "com.google.android.gms.maps.internal.";
    private final Object listener;
    private final String descriptor;

    private CallbackBinder(Object listener, String name) {
        this.listener = listener;
        this.descriptor = PREFIX + name;
    }

    public CallbackBinder(MapController map, MapClickListener listener) {
        this(listener, "IOnMapClickListener");
    }

    public CallbackBinder(MapController map, MarkerClickListener listener) {
        this(listener, "IOnMarkerClickListener");
    }

    public CallbackBinder(MapController map, MarkerDragListener listener) {
        this(listener, "IOnMarkerDragListener");
    }

    public CallbackBinder(MapController map, MapLoadedListener listener) {
        this(listener, "IOnMapLoadedCallback");
    }

    public CallbackBinder(MapController map, MyLocationButtonListener listener) {
        this(listener, "IOnMyLocationButtonClickListener");
    }

    public CallbackBinder(MapController map, InfoWindowProvider listener) {
        this(listener, "IInfoWindowAdapter");
    }

    public CallbackBinder(MapController map, SnapshotListener listener) {
        this(listener, "ISnapshotReadyCallback");
    }

    public CallbackBinder(AnimationCallback listener) {
        this(listener, "ICancelableCallback");
    }

    public CallbackBinder(OnMapReadyCallback listener) {
        this(listener, "IOnMapReadyCallback");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private static MapMarker marker(Parcel data) {
        return new MapMarker(MarkerDelegateStub.fromBinder(data.readStrongBinder()));
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(descriptor);
        Object result = null;
        boolean handled = true;
        if (listener instanceof MapClickListener && code == 1) {
            ((MapClickListener) listener).onMapClick((LatLng) ParcelHelper.readParcelable(data, LatLng.CREATOR));
        } else if (listener instanceof MarkerClickListener && code == 1) {
            result = ((MarkerClickListener) listener).onMarkerClick(marker(data));
        } else if (listener instanceof MarkerDragListener) {
            MarkerDragListener drag = (MarkerDragListener) listener;
            if (code == 1) {
                drag.onMarkerDragStart(marker(data));
            } else if (code == 2) {
                drag.onMarkerDrag(marker(data));
            } else {
                drag.onMarkerDragEnd(marker(data));
            }
        } else if (listener instanceof MapLoadedListener && code == 1) {
            ((MapLoadedListener) listener).onMapLoaded();
        } else if (listener instanceof MyLocationButtonListener && code == 1) {
            result = ((MyLocationButtonListener) listener).onMyLocationButtonClick();
        } else if (listener instanceof InfoWindowProvider && code <= 2) {
            InfoWindowProvider provider = (InfoWindowProvider) listener;
            result = new ObjectWrapper(code == 1 ? provider.getInfoWindow(marker(data)) : provider.getInfoContents(marker(data)));
        } else if (listener instanceof SnapshotListener && code == 1) {
            ((SnapshotListener) listener).onSnapshotReady((Bitmap) ParcelHelper.readParcelable(data, Bitmap.CREATOR));
        } else if (listener instanceof AnimationCallback && code <= 2) {
            if (code == 1) {
                ((AnimationCallback) listener).onFinish();
            } else {
                ((AnimationCallback) listener).onCancel();
            }
        } else if (listener instanceof OnMapReadyCallback && code == 1) {
            ((OnMapReadyCallback) listener).onMapReady(new GoogleMap(new RemoteServiceProxy(data.readStrongBinder(), PREFIX + "IGoogleMapDelegate", 3)));
        } else {
            handled = false;
        }
        // A listener type and code pair not matched above throws here, whereas a Play Services
        // callback stub answers an unknown code by returning false from onTransact.
        if (!handled) {
            throw new UnsupportedOperationException(descriptor + " code " + code);
        }
        reply.writeNoException();
        if (result instanceof Boolean) {
            reply.writeInt((Boolean) result ? 1 : 0);
        } else if (result instanceof ObjectWrapper) {
            reply.writeStrongBinder((ObjectWrapper) result);
        }
        return true;
    }
}
