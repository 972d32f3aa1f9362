package com.ixvadex.maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import unnamed.DynamicObject;
import unnamed.DynamicObjects;
import unnamed.MapMarker;
import unnamed.MarkerDelegate;
import unnamed.MarkerDelegateProxy;
import unnamed.MarkerIcon;
import unnamed.ParcelHelper;
import unnamed.RemoteErrors;
import unnamed.RemoteServiceProxy;
import unnamed.WrappedRemoteException;

/**
 * A marker positioned on a map.
 */
public class MarkerMR {
    /**
     * Every method except setIcon reads marker.delegate without a null check. A MarkerMR wrapping
     * null, which addMarker can return, therefore throws NullPointerException.
     */
    MapMarker marker;

    /**
     * Wraps the given marker.
     */
    public MarkerMR(MapMarker marker) {
        this.marker = marker;
    }

    /**
     * Removes the marker from the map.
     */
    public void remove() {
        MapMarker marker = this.marker;
        try {
            // The cast requires a MarkerDelegateProxy. Any other delegate class throws
            // ClassCastException, which the RemoteException handler does not catch.
            RemoteServiceProxy delegate = (MarkerDelegateProxy) marker.delegate;
            delegate.transact(delegate.obtainData(), 1);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    /**
     * Returns a string containing the id of the marker.
     */
    public String getId() {
        MapMarker marker = this.marker;
        try {
            RemoteServiceProxy delegate = (MarkerDelegateProxy) marker.delegate;
            // Returns null after a RemoteException. The id is read before the reply is recycled.
            Parcel reply = delegate.transactForReply(delegate.obtainData(), 2);
            String id = reply.readString();
            reply.recycle();
            return id;
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
    }

    /**
     * Returns the location of the marker.
     */
    public LatLngMR getPosition() {
        // marker.getPosition() is called separately for each value, so the two values come from
        // two reads.
        return new LatLngMR(marker.getPosition().latitude,marker.getPosition().longitude);
    }

    /**
     * Returns the snippet: the additional text associated with a marker that may be used to provide additional information.
     */
    public final String getSnippet() {
        MapMarker marker = this.marker;
        try {
            RemoteServiceProxy delegate = (MarkerDelegateProxy) marker.delegate;
            Parcel reply = delegate.transactForReply(delegate.obtainData(), 8);
            String snippet = reply.readString();
            reply.recycle();
            return snippet;
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
    }

    /**
     * Gets the tag of the marker.
     *
     * @return Object The tag of the marker.
     */
    public final Object getTag() {
        MapMarker marker = this.marker;
        try {
            RemoteServiceProxy delegate = (MarkerDelegateProxy) marker.delegate;
            Parcel reply = delegate.transactForReply(delegate.obtainData(), 30);
            // The tag travels as a binder and is unwrapped here. Null is also returned after a
            // RemoteException.
            DynamicObject tag = DynamicObjects.fromBinder(reply.readStrongBinder());
            reply.recycle();
            return DynamicObjects.unwrap(tag);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
    }

    /**
     * Returns the title: the title of the marker.
     */
    public final String getTitle() {
        MapMarker marker = this.marker;
        try {
            RemoteServiceProxy delegate = (MarkerDelegateProxy) marker.delegate;
            Parcel reply = delegate.transactForReply(delegate.obtainData(), 6);
            String title = reply.readString();
            reply.recycle();
            return title;
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
            return null;
        }
    }

    /**
     * Sets the marker icon. Does nothing if the marker or the icon is null,
     * and ignores an IllegalArgumentException raised while setting it.
     */
    public void setIcon(MarkerIcon icon) {
        MapMarker marker = this.marker;
        if (marker!=null && icon!=null)
            try {
                MarkerDelegate markerDelegate = marker.delegate;
                try {
                    DynamicObject wrapped = icon.wrapped;
                    RemoteServiceProxy delegate = (MarkerDelegateProxy) markerDelegate;
                    Parcel data = delegate.obtainData();
                    ParcelHelper.writeInterface(data, wrapped);
                    delegate.transact(data, 18);
                } catch (RemoteException e) {
                    // Unlike the other setters, the error is rethrown rather than passed to
                    // RemoteErrors.handle. It reaches the caller unless WrappedRemoteException is
                    // an IllegalArgumentException, which the outer catch swallows.
                    throw new WrappedRemoteException(e, 4);
                }
            } catch (IllegalArgumentException e) {
                // do nothing
            }
    }

    /**
     * Makes the marker draggable or not.  If true, the user can drag the marker on
     * the map.
     */
    public void setDraggable(boolean draggable) {
        MapMarker marker = this.marker;
        try {
            RemoteServiceProxy delegate = (MarkerDelegateProxy) marker.delegate;
            Parcel data = delegate.obtainData();
            int loadFlag = ParcelHelper.loadFlag;
            // The boolean travels as an int: 1 for true, 0 for false.
            data.writeInt(draggable ? 1 : 0);
            delegate.transact(data, 9);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    /**
     * Sets the anchor point for the marker.
     */
    public void setAnchor(float anchorU, float anchorV) {
        MapMarker marker = this.marker;
        try {
            RemoteServiceProxy delegate = (MarkerDelegateProxy) marker.delegate;
            Parcel data = delegate.obtainData();
            // U is written before V, and the parcel is read in this order. Neither value is
            // range-checked.
            data.writeFloat(anchorU);
            data.writeFloat(anchorV);
            delegate.transact(data, 19);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }

    /**
     * Sets the marker's position.
     */
    public void setPosition(LatLngMR latLngMR) {
        // A null latLngMR throws NullPointerException before anything reaches the marker.
        marker.setPosition(latLngMR.getLatLng());
    }

    public void setPosition(LatLng latLng) {
        marker.setPosition(latLng);
    }
    /**
     * Sets the marker's rotation.
     */
    public void setRotation(float rotation) {
        MapMarker marker = this.marker;
        try {
            RemoteServiceProxy delegate = (MarkerDelegateProxy) marker.delegate;
            Parcel data = delegate.obtainData();
            // The rotation is written unchanged, with no normalisation.
            data.writeFloat(rotation);
            delegate.transact(data, 22);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }
    /**
     * Opens the info window for the marker.
     */
    public final void showInfoWindow() {
        MapMarker marker = this.marker;
        try {
            RemoteServiceProxy delegate = (MarkerDelegateProxy) marker.delegate;
            // Sends an empty parcel. A RemoteException is handled, and the caller sees a normal
            // return.
            delegate.transact(delegate.obtainData(), 11);
        } catch (RemoteException e) {
            RemoteErrors.handle(e);
        }
    }
}
