/*
 * Drives a map through its MapController: each call packs its arguments into a Parcel from the
 * controller's RemoteServiceProxy and sends it under a numeric transaction code. Commands use
 * transact and read no reply. Queries and the add methods use transactForReply, read the result,
 * and recycle the reply. Listener setters wrap the caller's MR callback, from the interfaces at
 * the end, in an adapter to the map's own listener type and send it as a CallbackBinder. Each call
 * reads the controller through getMap at call time, so setMap redirects later calls; a
 * RemoteException goes to RemoteErrors.handle, after which getters return null or 0.
 */
package com.ixvadex.maps;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import unnamed.AlternateMarker;
import unnamed.AnimationCallback;
import unnamed.CallbackBinder;
import unnamed.AppUtilityHelpers;
import unnamed.DynamicObject;
import unnamed.InfoWindowProvider;
import unnamed.MapCameraUpdate;
import unnamed.MapClickListener;
import unnamed.MapController;
import unnamed.MapLoadedListener;
import unnamed.MapMarker;
import unnamed.MapPolygon;
import unnamed.MapPolyline;
import unnamed.MapProjection;
import unnamed.MapUiSettings;
import unnamed.MarkerClickListener;
import unnamed.MarkerDelegate;
import unnamed.MarkerDelegateStub;
import unnamed.MarkerDragListener;
import unnamed.MyLocationButtonListener;
import unnamed.ParcelHelper;
import unnamed.PolygonDelegate;
import unnamed.PolygonDelegateProxy;
import unnamed.PolylineDelegate;
import unnamed.PolylineDelegateProxy;
import unnamed.ProjectionDelegate;
import unnamed.RemoteErrors;
import unnamed.RemoteServiceProxy;
import unnamed.SnapshotListener;
import unnamed.UiSettingsDelegate;

/**
 * Wraps a map controller and calls its remote delegate directly;
 * the numbers passed to the delegate are transaction codes.
 */
public class MapMR {
    /**
     * Controller whose delegate field carries every remote call and whose uiSettings field caches
     * the settings wrapper built by getUiSettings; setMap replaces it, and the cache lives on the
     * controller, not on this object.
     */
    private MapController googleMap;
    /**
     * Map type values for setMapType, which sends its int unchanged; getMapType returns whatever
     * int the reply holds without checking it against this range.
     */
    public final static int MAP_TYPE_NONE = 0;
    public final static int MAP_TYPE_NORMAL = 1;
    public final static int MAP_TYPE_SATELLITE = 2;
    public final static int MAP_TYPE_TERRAIN = 3;
    public final static int MAP_TYPE_HYBRID = 4;
    int mapTypeDefault = MAP_TYPE_NORMAL;

    public MapMR(MapController googleMap) {
        this.googleMap = googleMap;
    }

    public MapController getMap() {
        return googleMap;
    }

    public void setMap(MapController googleMap) {
        this.googleMap = googleMap;
    }

    /**
     * Writes the type as one int and sends it as code 16 with no reply; a value outside 0 to 4 is
     * not rejected here.
     */
    public void setMapType (int mapType)
    {
        MapController map = getMap();
        try {
            RemoteServiceProxy delegate = map.delegate;
            Parcel data = delegate.obtainData();
            data.writeInt(mapType);
            delegate.transact(data, 16);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public void setOnMapClickListener(final OnMapClickListenerMR onMapClickListenerMR) {
        MapController map = getMap();
        // The adapter turns each LatLng from the map into a new LatLngMR before forwarding, so the
        // caller only deals with the wrapper type.
        MapClickListener listener = new MapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                onMapClickListenerMR.onMapClick(new LatLngMR(latLng));
            }
        };
        RemoteServiceProxy delegate = map.delegate;
        try {
            // The listener travels as a binder built from the controller and the adapter, written
            // into the Parcel as an interface; the other listener setters below repeat this
            // pattern with other codes (31, 30, 42, 37, 33, 38).
            CallbackBinder callbackBinder = new CallbackBinder(map, listener);
            Parcel data = delegate.obtainData();
            ParcelHelper.writeInterface(data, callbackBinder);
            delegate.transact(data, 28);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public void setOnMarkerDragListener(final OnMarkerDragListenerMR onMarkerDragListenerMR) {
        MapController map = getMap();
        // Each of the three drag events wraps the MapMarker in a new MarkerMR, so the wrapper
        // passed to onMarkerDragStart is a different object from the ones passed to onMarkerDrag
        // and onMarkerDragEnd; compare markers by getId, not by wrapper identity.
        MarkerDragListener listener = new MarkerDragListener() {
            @Override
            public void onMarkerDragStart(MapMarker marker) {
                onMarkerDragListenerMR.onMarkerDragStart(new MarkerMR(marker));
            }

            @Override
            public void onMarkerDrag(MapMarker marker) {
                onMarkerDragListenerMR.onMarkerDrag(new MarkerMR(marker));
            }

            @Override
            public void onMarkerDragEnd(MapMarker marker) {
                onMarkerDragListenerMR.onMarkerDragEnd(new MarkerMR(marker));
            }
        };
        RemoteServiceProxy delegate = map.delegate;
        try {
            CallbackBinder callbackBinder = new CallbackBinder(map, listener);
            Parcel data = delegate.obtainData();
            ParcelHelper.writeInterface(data, callbackBinder);
            delegate.transact(data, 31);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }

    }
    public void setOnMarkerClickListener(final OnMarkerClickListenerMR onMarkerClickListenerMR) {
        MapController map = getMap();
        MarkerClickListener listener = new MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MapMarker marker) {
                // The caller's boolean is handed back to the map as it is.
                return onMarkerClickListenerMR.onMarkerClick(new MarkerMR(marker));
            }
        };
        RemoteServiceProxy delegate = map.delegate;
        try {
            CallbackBinder callbackBinder = new CallbackBinder(map, listener);
            Parcel data = delegate.obtainData();
            ParcelHelper.writeInterface(data, callbackBinder);
            delegate.transact(data, 30);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallbackMR onMapLoadedCallbackMR) {
        MapController map = getMap();
        MapLoadedListener listener = new MapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // This is the only adapter in this class that checks its callback for null, so a
                // null argument still registers a listener that does nothing when the map reports
                // it has loaded.
                if (onMapLoadedCallbackMR!=null)
                    onMapLoadedCallbackMR.onMapLoaded();
            }
        };
        RemoteServiceProxy delegate = map.delegate;
        try {
            CallbackBinder callbackBinder = new CallbackBinder(map, listener);
            Parcel data = delegate.obtainData();
            ParcelHelper.writeInterface(data, callbackBinder);
            delegate.transact(data, 42);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    /**
     * getCameraUpdate() runs before any check, so a null cameraUpdate throws NullPointerException.
     * A null inner update is passed to AppUtilityHelpers.checkNotNullWithMessage before any parcel is obtained.
     */
    public void animateCamera(CameraUpdateMR cameraUpdate) {
        MapController map = getMap();
        MapCameraUpdate update = cameraUpdate.getCameraUpdate();
        try {
            AppUtilityHelpers.checkNotNullWithMessage(update, "CameraUpdate must not be null.");
            RemoteServiceProxy delegate = map.delegate;
            // Only the DynamicObject held inside the MapCameraUpdate is written to the Parcel;
            // this overload sends it as code 5, the timed overload as 7, and moveCamera as 4.
            DynamicObject wrapped = update.wrapped;
            Parcel data = delegate.obtainData();
            ParcelHelper.writeInterface(data, wrapped);
            delegate.transact(data, 5);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public void animateCamera (CameraUpdateMR cameraUpdate, int durationMs, final CancelableCallbackMR cancelableCallbackMR)
    {
        MapController map = getMap();
        MapCameraUpdate update = cameraUpdate.getCameraUpdate();
        // Neither adapter method checks cancelableCallbackMR, so the callback passed in must be
        // non-null by the time the map reports finish or cancel.
        AnimationCallback callback = new AnimationCallback() {
            @Override
            public void onFinish() {
                cancelableCallbackMR.onFinish();

            }

            @Override
            public void onCancel() {
                cancelableCallbackMR.onCancel();

            }
        };
        try {
            AppUtilityHelpers.checkNotNullWithMessage(update, "CameraUpdate must not be null.");
            RemoteServiceProxy delegate = map.delegate;
            DynamicObject wrapped = update.wrapped;
            // Unlike the listener setters, this binder is built from the callback alone, without
            // the controller.
            CallbackBinder callbackBinder = new CallbackBinder(callback);
            Parcel data = delegate.obtainData();
            // Parcel data is read back in the order it was written, so the sequence here is fixed:
            // the wrapped update, then the duration as an int, then the callback binder.
            ParcelHelper.writeInterface(data, wrapped);
            data.writeInt(durationMs);
            ParcelHelper.writeInterface(data, callbackBinder);
            delegate.transact(data, 7);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public void moveCamera(CameraUpdateMR cameraUpdate) {
        MapController map = getMap();
        // Same null check and packing as the one-argument animateCamera; only the transaction code
        // differs, 4 instead of 5.
        MapCameraUpdate update = cameraUpdate.getCameraUpdate();
        try {
            AppUtilityHelpers.checkNotNullWithMessage(update, "CameraUpdate must not be null.");
            RemoteServiceProxy delegate = map.delegate;
            DynamicObject wrapped = update.wrapped;
            Parcel data = delegate.obtainData();
            ParcelHelper.writeInterface(data, wrapped);
            delegate.transact(data, 4);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        MapController map = getMap();
        try {
            RemoteServiceProxy delegate = map.delegate;
            Parcel data = delegate.obtainData();
            // One int per edge, in parameter order left, top, right, bottom; the Parcel carries no
            // labels, so this order is the only way the values are told apart.
            data.writeInt(left);
            data.writeInt(top);
            data.writeInt(right);
            data.writeInt(bottom);
            delegate.transact(data, 39);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        MapController map = getMap();
        try {
            RemoteServiceProxy delegate = map.delegate;
            Parcel data = delegate.obtainData();
            // The boolean is encoded as an int, 1 for true and 0 for false.
            data.writeInt(enabled ? 1 : 0);
            delegate.transact(data, 22);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public MapUiSettings getUiSettings() {
        MapController map = getMap();
        try {
            // The settings wrapper is created once and cached on the controller
            if (map.uiSettings == null) {
                RemoteServiceProxy delegate = map.delegate;
                // Sends an empty request as code 25 and reads the settings delegate's binder from
                // the reply.
                Parcel reply = delegate.transactForReply(delegate.obtainData(), 25);
                IBinder binder = reply.readStrongBinder();
                UiSettingsDelegate settingsDelegate;
                if (binder == null) {
                    settingsDelegate = null;
                } else {
                    // queryLocalInterface gives back the delegate object itself when it lives in
                    // this process; otherwise a UiSettingsDelegate is built around the raw binder
                    // with the descriptor string.
                    IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IUiSettingsDelegate");
                    settingsDelegate = local instanceof UiSettingsDelegate ? (UiSettingsDelegate) local
                            : new UiSettingsDelegate(binder, "com.google.android.gms.maps.internal.IUiSettingsDelegate", 3);
                }
                // The reply is recycled only after the binder has been read from it.
                reply.recycle();
                // A null binder still produces and caches a MapUiSettings, wrapping a null
                // delegate.
                map.uiSettings = new MapUiSettings(settingsDelegate);
            }
            return map.uiSettings;
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            // Because the cache is set only after a successful reply, a handled RemoteException
            // leaves it unset and the next call retries the transaction.
            return null;
        }
    }

    public Location getMyLocation() {
        MapController map = getMap();
        try {
            RemoteServiceProxy delegate = map.delegate;
            Parcel reply = delegate.transactForReply(delegate.obtainData(), 23);
            // ParcelHelper reads the Location from the reply with Location.CREATOR;
            // getCameraPosition below reads its CameraPosition the same way, under code 1.
            Location location = (Location) ParcelHelper.readParcelable(reply, Location.CREATOR);
            reply.recycle();
            return location;
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
    }

    public int getMapType() {
        MapController map = getMap();
        try {
            RemoteServiceProxy delegate = map.delegate;
            Parcel reply = delegate.transactForReply(delegate.obtainData(), 15);
            int mapType = reply.readInt();
            reply.recycle();
            return mapType;
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            // The failure value 0 equals MAP_TYPE_NONE, so a failed query cannot be told apart
            // from a reply of MAP_TYPE_NONE.
            return 0;
        }
    }

    public MarkerMR addMarker(MarkerOptionsMR options) {
        MapController map = getMap();
        MarkerOptions markerOptions = options.getMarkerOptions();
        MapMarker marker;
        try {
            AppUtilityHelpers.checkNotNullWithMessage(markerOptions, "MarkerOptions must not be null.");
            RemoteServiceProxy delegate = map.delegate;
            Parcel data = delegate.obtainData();
            // The options go over as a Parcelable under code 11, and the reply carries the new
            // marker's binder, which MarkerDelegateStub turns into a delegate.
            ParcelHelper.writeParcelable(data, markerOptions);
            Parcel reply = delegate.transactForReply(data, 11);
            MarkerDelegate markerDelegate = MarkerDelegateStub.fromBinder(reply.readStrongBinder());
            reply.recycle();
            // A null delegate gives a null marker. Otherwise markerOptions.markerType 1 gives
            // an AlternateMarker, and any other value gives a MapMarker.
            marker = markerDelegate != null ? markerOptions.markerType == 1 ? new AlternateMarker(markerDelegate) : new MapMarker(markerDelegate) : null;
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
        // A null delegate still returns a non-null MarkerMR, wrapping a null marker; only a
        // RemoteException makes this method return null.
        return new MarkerMR(marker);
    }

    public PolylineMR addPolyline(PolylineOptionsMR options) {
        MapController map = getMap();
        PolylineOptions polylineOptions = options.getPolylineOptions();
        MapPolyline polyline;
        try {
            AppUtilityHelpers.checkNotNullWithMessage(polylineOptions, "PolylineOptions must not be null");
            RemoteServiceProxy delegate = map.delegate;
            Parcel data = delegate.obtainData();
            ParcelHelper.writeParcelable(data, polylineOptions);
            // Code 9 adds the polyline; the reply carries the binder for its delegate.
            Parcel reply = delegate.transactForReply(data, 9);
            IBinder binder = reply.readStrongBinder();
            PolylineDelegate polylineDelegate;
            if (binder == null) {
                polylineDelegate = null;
            } else {
                // Use the local delegate when in the same process, otherwise a proxy
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolylineDelegate");
                polylineDelegate = local instanceof PolylineDelegate ? (PolylineDelegate) local
                        : new PolylineDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IPolylineDelegate", 3);
            }
            reply.recycle();
            // Unlike addMarker, a null delegate still produces a MapPolyline object, which wraps
            // the null delegate.
            polyline = new MapPolyline(polylineDelegate);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
        return new PolylineMR(polyline);
    }

    public PolygonMR addPolygon(PolygonOptionsMR options) {
        MapController map = getMap();
        PolygonOptions polygonOptions = options.getPolygonOptions();
        MapPolygon polygon;
        try {
            AppUtilityHelpers.checkNotNullWithMessage(polygonOptions, "PolygonOptions must not be null");
            RemoteServiceProxy delegate = map.delegate;
            Parcel data = delegate.obtainData();
            ParcelHelper.writeParcelable(data, polygonOptions);
            Parcel reply = delegate.transactForReply(data, 10);
            IBinder binder = reply.readStrongBinder();
            PolygonDelegate polygonDelegate;
            if (binder == null) {
                polygonDelegate = null;
            } else {
                // Same local-or-proxy choice as in addPolyline, using the polygon descriptor and
                // PolygonDelegateProxy.
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IPolygonDelegate");
                polygonDelegate = local instanceof PolygonDelegate ? (PolygonDelegate) local
                        : new PolygonDelegateProxy(binder, "com.google.android.gms.maps.model.internal.IPolygonDelegate", 3);
            }
            reply.recycle();
            // As with polylines, a null binder yields a MapPolygon around a null delegate, and the
            // method still returns a PolygonMR.
            polygon = new MapPolygon(polygonDelegate);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
        return new PolygonMR(polygon);
    }

    public void setOnMyLocationButtonClickListener(final OnMyLocationButtonClickListenerMR onMyLocationButtonClickListenerMR) {
        MapController map = getMap();
        MyLocationButtonListener listener = new MyLocationButtonListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // The caller's boolean is returned to the map unchanged.
                return onMyLocationButtonClickListenerMR.onMyLocationButtonClick();
            }
        };
        RemoteServiceProxy delegate = map.delegate;
        try {
            CallbackBinder callbackBinder = new CallbackBinder(map, listener);
            Parcel data = delegate.obtainData();
            ParcelHelper.writeInterface(data, callbackBinder);
            delegate.transact(data, 37);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public void clear() {
        MapController map = getMap();
        try {
            RemoteServiceProxy delegate = map.delegate;
            // The request is an empty Parcel under code 14, with no arguments and no reply read.
            delegate.transact(delegate.obtainData(), 14);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public CameraPosition getCameraPosition() {
        MapController map = getMap();
        try {
            RemoteServiceProxy delegate = map.delegate;
            Parcel reply = delegate.transactForReply(delegate.obtainData(), 1);
            CameraPosition position = (CameraPosition) ParcelHelper.readParcelable(reply, CameraPosition.CREATOR);
            reply.recycle();
            return position;
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
    }

    public void setInfoWindowAdapter(final InfoWindowAdapterMR infoWindowAdapterMR) {
        MapController map = getMap();
        InfoWindowProvider provider = new InfoWindowProvider() {
            @Override
            public View getInfoWindow(MapMarker marker) {
                // Both methods wrap the marker in a new MarkerMR and return the caller's View as
                // it is, including null.
                return infoWindowAdapterMR.getInfoWindow(new MarkerMR(marker));
            }

            @Override
            public View getInfoContents(MapMarker marker) {
                return infoWindowAdapterMR.getInfoContents(new MarkerMR(marker));
            }
        };
        RemoteServiceProxy delegate = map.delegate;
        try {
            CallbackBinder callbackBinder = new CallbackBinder(map, provider);
            Parcel data = delegate.obtainData();
            ParcelHelper.writeInterface(data, callbackBinder);
            delegate.transact(data, 33);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public void snapshot(final SnapshotReadyCallbackMR snapshotReadyCallbackMR) {
        MapController map = getMap();
        SnapshotListener listener = new SnapshotListener() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                snapshotReadyCallbackMR.onSnapshotReady(bitmap);

            }
        };
        try {
            RemoteServiceProxy delegate = map.delegate;
            CallbackBinder callbackBinder = new CallbackBinder(map, listener);
            Parcel data = delegate.obtainData();
            ParcelHelper.writeInterface(data, callbackBinder);
            // A null binder is written after the callback binder as the second interface argument
            // of code 38.
            data.writeStrongBinder(null);
            delegate.transact(data, 38);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    public ProjectionMR getProjection () {
        MapController map = getMap();
        MapProjection projection;
        try {
            RemoteServiceProxy delegate = map.delegate;
            // Code 26 returns the projection delegate's binder, resolved below with the same
            // local-or-proxy choice used for the settings delegate.
            Parcel reply = delegate.transactForReply(delegate.obtainData(), 26);
            IBinder binder = reply.readStrongBinder();
            ProjectionDelegate projectionDelegate;
            if (binder == null) {
                projectionDelegate = null;
            } else {
                IInterface local = binder.queryLocalInterface("com.google.android.gms.maps.internal.IProjectionDelegate");
                projectionDelegate = local instanceof ProjectionDelegate ? (ProjectionDelegate) local
                        : new ProjectionDelegate(binder, "com.google.android.gms.maps.internal.IProjectionDelegate", 3);
            }
            reply.recycle();
            projection = new MapProjection(projectionDelegate);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
        // A null binder still yields a ProjectionMR around a MapProjection with a null delegate;
        // only a RemoteException returns null.
        return new ProjectionMR(projection);
    }

    /**
     * Receives the Bitmap that the map hands to the snapshot adapter, unchanged.
     */
    public interface SnapshotReadyCallbackMR {
        abstract void onSnapshotReady(Bitmap bitmap);
    }

    /**
     * Its boolean is passed straight back to the map by the adapter in
     * setOnMyLocationButtonClickListener.
     */
    public interface OnMyLocationButtonClickListenerMR {
        abstract boolean onMyLocationButtonClick();
    }


    /**
     * Receives each map click as a LatLngMR created for that click.
     */
    public interface OnMapClickListenerMR {

        abstract public void onMapClick(LatLngMR latLngMR);
    }

    /**
     * Its boolean is returned to the map unchanged by the adapter in setOnMarkerClickListener.
     */
    public interface OnMarkerClickListenerMR {

        public abstract boolean onMarkerClick(MarkerMR marker);
    }

    public interface OnMarkerDragListenerMR {

        public abstract void onMarkerDragStart(MarkerMR markerMR);

        public abstract void onMarkerDrag(MarkerMR markerMR);

        public abstract void onMarkerDragEnd(MarkerMR markerMR);

    }

    /**
     * Called from the AnimationCallback built in the three-argument animateCamera.
     */
    public interface CancelableCallbackMR {
        abstract void onFinish();
        abstract void onCancel();
    }
}
