/*
 * Forwards edits of one polygon already on the map to its remote delegate. Each method casts the
 * delegate to PolygonRemoteProxy, gets a parcel from the binder, writes its arguments and makes a
 * call that expects no reply. A RemoteException is logged and swallowed, so callers get no signal
 * that a change was not applied. No polygon state is kept locally, so the remote side holds the
 * only copy.
 */
package com.ixvadex.maps;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import unnamed.PolygonDelegate;
import unnamed.PolygonRemoteProxy;
import unnamed.RemoteBinder;
import unnamed.RemoteErrorLogger;

public class PolygonMR {
	/**
	 * Its delegate field is the binder that every call in this class goes through.
	 */
	PolygonDelegate polygon;

	public PolygonMR(PolygonDelegate polygon) {
		super();

		this.polygon = polygon;
	}

	// Each call is sent to the remote polygon delegate by its transaction code.
	public void remove() {
		try {
			RemoteBinder binder = (PolygonRemoteProxy) polygon.delegate;
			binder.callVoid(binder.obtainParcel(), 1);
		} catch (RemoteException e) {
			// The polygon stays on the map if the call fails, and the caller is not told.
			RemoteErrorLogger.log(e);
		}
	}

	public void setFillColor(int color) {
		try {
			RemoteBinder binder = (PolygonRemoteProxy) polygon.delegate;
			Parcel parcel = binder.obtainParcel();
			parcel.writeInt(color);
			binder.callVoid(parcel, 11);
		} catch (RemoteException e) {
			RemoteErrorLogger.log(e);
		}
	}

	public void setPoints(List<LatLngMR> points) {
		// Points are unwrapped into plain LatLng values first because writeTypedList takes a list
		// of Parcelable elements.
		ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
		for (LatLngMR point : points) {
			latLngs.add(point.getLatLng());
		}

		try {
			RemoteBinder binder = (PolygonRemoteProxy) polygon.delegate;
			Parcel parcel = binder.obtainParcel();
			// The whole list is sent in one call, in the same order the caller gave.
			parcel.writeTypedList(latLngs);
			binder.callVoid(parcel, 3);
		} catch (RemoteException e) {
			RemoteErrorLogger.log(e);
		}
	}

	public void setStrokeColor(int color) {
		try {
			RemoteBinder binder = (PolygonRemoteProxy) polygon.delegate;
			Parcel parcel = binder.obtainParcel();
			parcel.writeInt(color);
			binder.callVoid(parcel, 9);
		} catch (RemoteException e) {
			RemoteErrorLogger.log(e);
		}
	}

}
