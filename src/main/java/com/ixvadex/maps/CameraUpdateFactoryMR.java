package com.ixvadex.maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import unnamed.AppUtilityHelpers;
import unnamed.CameraUpdate;
import unnamed.ErrorHelpers;
import unnamed.ObjectWrapperStub;
import unnamed.ParcelWriter;
import unnamed.PolygonAreaUtils;
import unnamed.RemoteBinderProxy;
import unnamed.RemoteObjectWrapper;

/**
 * Creates {@link CameraUpdateMR} instances that define camera movements to be applied to the map.
 */
public class CameraUpdateFactoryMR {
    /**
     * Returns a {@link CameraUpdateMR} that moves the center of the screen to a latitude and longitude specified by a {@link LatLngMR} object. This centers the camera on that
     * location.
     *
     * @param latLngMR a geographical location specified by a {@link LatLngMR} object.
     * @return the {@link CameraUpdateMR}.
     */
    public static CameraUpdateMR newLatLng(LatLngMR latLngMR) {
        // A null latLngMR throws NullPointerException here, before the message check; the check
        // only covers a wrapper holding no LatLng. Every factory method returns null instead of an
        // update when the remote call throws, so callers must check before use.
        LatLng latLng = latLngMR.getLatLng();
        AppUtilityHelpers.checkNotNullWithMessage(latLng, "latLng must not be null");
        CameraUpdate cameraUpdate;
        try {
            RemoteBinderProxy factory = PolygonAreaUtils.getCameraUpdateFactory();
            // Arguments go into the request in a fixed order, and each method uses its own
            // transaction code; both must stay paired.
            Parcel parcel = factory.obtainData();
            ParcelWriter.writeParcelable(parcel, latLng);
            parcel = factory.transact(parcel, 8);
            // The reply's binder is wrapped before the reply is recycled, so the wrapper does not
            // depend on the parcel.
            RemoteObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            parcel.recycle();

            cameraUpdate = new CameraUpdate(wrapper);
        } catch (RemoteException e) {
            ErrorHelpers.handleRemoteException(e);
            return null;
        }

        return new CameraUpdateMR(cameraUpdate);
    }

    /**
     * Returns a {@link CameraUpdateMR} that transforms the camera such that the specified {@link LatLngBoundsMR} is centered in the map view at the greatest possible zoom level.
     *
     * @param latLngBoundsMR a geographical box that is the subject of a <code>CameraUpdate</code>.
     * @param padding        space to leave around the bounds, in pixels.
     * @return the <code>CameraUpdate</code>.
     */
    public static CameraUpdateMR newLatLngBounds(LatLngBoundsMR latLngBoundsMR, int padding) {
        // Same null rules as newLatLng: a null wrapper throws directly, and an empty one fails the
        // message check.
        LatLngBounds latLngBounds = latLngBoundsMR.getLatLngBounds();
        AppUtilityHelpers.checkNotNullWithMessage(latLngBounds, "bounds must not be null");
        CameraUpdate cameraUpdate;
        try {
            RemoteBinderProxy factory = PolygonAreaUtils.getCameraUpdateFactory();
            Parcel parcel = factory.obtainData();
            ParcelWriter.writeParcelable(parcel, latLngBounds);
            // Written after the bounds; the order must stay bounds then padding. The padding is in
            // pixels, as in the doc above.
            parcel.writeInt(padding);
            parcel = factory.transact(parcel, 10);
            RemoteObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            parcel.recycle();

            cameraUpdate = new CameraUpdate(wrapper);
        } catch (RemoteException e) {
            ErrorHelpers.handleRemoteException(e);
            return null;
        }

        return new CameraUpdateMR(cameraUpdate);
    }

    /**
     * Returns a {@link CameraUpdateMR} that shifts the center of the screen to a latitude and longitude specified by a {@link LatLngMR} object and adjusts the zoom.
     *
     * @param latLngMR a geographical location specified by a {@link LatLngMR} object.
     * @param zoom     the desired zoom level to set.
     * @return the {@link CameraUpdateMR}.
     */
    public static CameraUpdateMR newLatLngZoom(LatLngMR latLngMR, float zoom) {
        LatLng latLng = latLngMR.getLatLng();
        AppUtilityHelpers.checkNotNullWithMessage(latLng, "latLng must not be null");
        CameraUpdate cameraUpdate;
        try {
            RemoteBinderProxy factory = PolygonAreaUtils.getCameraUpdateFactory();
            Parcel parcel = factory.obtainData();
            ParcelWriter.writeParcelable(parcel, latLng);
            // Zoom follows the position, with the same ordering rule as the padding in
            // newLatLngBounds.
            parcel.writeFloat(zoom);
            parcel = factory.transact(parcel, 9);
            RemoteObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            parcel.recycle();

            cameraUpdate = new CameraUpdate(wrapper);
        } catch (RemoteException e) {
            ErrorHelpers.handleRemoteException(e);
            return null;
        }

        return new CameraUpdateMR(cameraUpdate);
    }

    /**
     * Returns a {@link CameraUpdateMR} that moves the camera to the specified {@link com.google.android.gms.maps.model.CameraPosition}.
     *
     * @param cameraPositionMR a {@link CameraPositionMR} that specifies a target latitude and longitude, bearing, zoom and tilt.
     * @return the {@link CameraUpdateMR}.
     */
    public static CameraUpdateMR newCameraPosition(CameraPositionMR cameraPositionMR) {
        // Target, zoom, tilt and bearing travel together in one parcelable, so one update sets all
        // four.
        CameraPosition cameraPosition = cameraPositionMR.getCameraPosition();
        AppUtilityHelpers.checkNotNullWithMessage(cameraPosition, "cameraPosition must not be null");
        CameraUpdate cameraUpdate;
        try {
            RemoteBinderProxy factory = PolygonAreaUtils.getCameraUpdateFactory();
            Parcel parcel = factory.obtainData();
            ParcelWriter.writeParcelable(parcel, cameraPosition);
            parcel = factory.transact(parcel, 7);
            RemoteObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            parcel.recycle();

            cameraUpdate = new CameraUpdate(wrapper);
        } catch (RemoteException e) {
            ErrorHelpers.handleRemoteException(e);
            return null;
        }

        return new CameraUpdateMR(cameraUpdate);
    }

    /**
     * Returns a {@link CameraUpdateMR} that changes the zoom to the specified zoom level.
     *
     * @param zoom the desired zoom level to set.
     * @return the {@link CameraUpdateMR}.
     */
    public static CameraUpdateMR zoomTo(float zoom) {
        CameraUpdate cameraUpdate;
        try {
            RemoteBinderProxy factory = PolygonAreaUtils.getCameraUpdateFactory();
            Parcel parcel = factory.obtainData();
            // The zoom value is sent unchanged; no range check happens here.
            parcel.writeFloat(zoom);
            parcel = factory.transact(parcel, 4);
            RemoteObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            parcel.recycle();

            cameraUpdate = new CameraUpdate(wrapper);
        } catch (RemoteException e) {
            ErrorHelpers.handleRemoteException(e);
            return null;
        }

        return new CameraUpdateMR(cameraUpdate);
    }

    /**
     * Returns a {@link CameraUpdateMR} that zooms in on the map.
     *
     * @return the {@link CameraUpdateMR}.
     */
    public static CameraUpdateMR zoomIn() {
        CameraUpdate cameraUpdate;
        try {
            RemoteBinderProxy factory = PolygonAreaUtils.getCameraUpdateFactory();
            // zoomIn and zoomOut send an empty request, so only the transaction code tells them
            // apart.
            Parcel parcel = factory.obtainData();
            parcel = factory.transact(parcel, 1);
            RemoteObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            parcel.recycle();

            cameraUpdate = new CameraUpdate(wrapper);
        } catch (RemoteException e) {
            ErrorHelpers.handleRemoteException(e);
            return null;
        }

        return new CameraUpdateMR(cameraUpdate);
    }

    /**
     * Returns a {@link CameraUpdateMR} that zooms out on the map.
     *
     * @return The zoomed {@link CameraUpdateMR}.
     */
    public static CameraUpdateMR zoomOut() {
        CameraUpdate cameraUpdate;
        try {
            RemoteBinderProxy factory = PolygonAreaUtils.getCameraUpdateFactory();
            Parcel parcel = factory.obtainData();
            parcel = factory.transact(parcel, 2);
            RemoteObjectWrapper wrapper = ObjectWrapperStub.asInterface(parcel.readStrongBinder());
            parcel.recycle();

            cameraUpdate = new CameraUpdate(wrapper);
        } catch (RemoteException e) {
            ErrorHelpers.handleRemoteException(e);
            return null;
        }

        return new CameraUpdateMR(cameraUpdate);
    }
}
