// Stand-in for Google Play Services' maps initializer (not served here): loads the map service's
// ICreator by name, initialises it and sets the camera-update and bitmap-descriptor factories.
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MapsSetup {
    static final String CREATOR_CLASS = "com.google.android.gms.maps.internal.CreatorImpl";
    /** The ICreator proxy; null until initialize. */
    public static RemoteServiceProxy creator;

    private MapsSetup() {
    }

    /** Returns 0 (success); the callback, when given, learns that the latest renderer is used. */
    public static synchronized int initialize(Context context, MapRenderer renderer, RendererReadyCallback callback) {
        if (creator == null) {
            try {
                IBinder binder = (IBinder) Class.forName(CREATOR_CLASS).newInstance();
                RemoteServiceProxy proxy = new RemoteServiceProxy(binder, "com.google.android.gms.maps.internal.ICreator", 3);
                Parcel data = proxy.obtainData();
                ParcelHelper.writeInterface(data, new ObjectWrapper(context.getResources()));
                data.writeInt(0);
                proxy.transact(data, 6);
                Parcel reply = proxy.transactForReply(proxy.obtainData(), 4);
                PolygonAreaUtils.cameraUpdateFactory = new CameraUpdateFactoryDelegate(reply.readStrongBinder());
                reply.recycle();
                reply = proxy.transactForReply(proxy.obtainData(), 5);
                TypeIntrinsics.bitmapDescriptorFactory = new BitmapDescriptorFactoryProxy(reply.readStrongBinder());
                reply.recycle();
                creator = proxy;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("map service missing: " + CREATOR_CLASS, e);
            } catch (RemoteException e) {
                throw new WrappedRemoteException(e, 6);
            }
        }
        if (callback != null) {
            callback.onMapsSdkInitialized(MapRenderer.LATEST);
        }
        return 0;
    }
}
