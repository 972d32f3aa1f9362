/*
 * Converts between screen pixels and map coordinates through a remote projection delegate.
 * fromScreenLocation wraps the Point in an ObjectWrapper and reads back a parcelled LatLng.
 * toScreenLocation writes the LatLng as a parcelable and unwraps a Point from the binder in the
 * reply. Both return null when the remote call throws a RemoteException, so callers must handle
 * null.
 */
package com.ixvadex.maps;

import android.graphics.Point;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import unnamed.AppUtilityHelpers;
import unnamed.IObjectWrapper;
import unnamed.ObjectWrapper;
import unnamed.ParcelUtils;
import unnamed.ProjectionDelegate;
import unnamed.RemoteBinder;
import unnamed.RemoteErrorLogger;

public class ProjectionMR {
	ProjectionDelegate projection;

	public ProjectionMR(ProjectionDelegate projection) {
		super();

		this.projection = projection;
	}

	public LatLngMR fromScreenLocation(Point point) {
		// The null check runs before any parcel is taken from the binder.
		AppUtilityHelpers.checkNotNullReference(point);
		LatLng latLng;
		try {
			RemoteBinder binder = projection.delegate;
			Parcel parcel = binder.obtainParcel();
			ParcelUtils.writeStrongInterface(parcel, new ObjectWrapper(point));
			// transaction code 1 converts a screen point to a LatLng
			Parcel reply = binder.callWithReply(parcel, 1);
			latLng = (LatLng) ParcelUtils.readParcelable(reply, LatLng.CREATOR);
			// The reply is recycled only after the LatLng has been read, because a recycled parcel
			// must not be read.
			reply.recycle();
		} catch (RemoteException e) {
			RemoteErrorLogger.log(e);
			return null;
		}
		return new LatLngMR(latLng);
	}

	public Point toScreenLocation(LatLngMR latLngMR) {
		// The check covers the LatLng taken out of the wrapper argument.
		LatLng latLng = latLngMR.getLatLng();
		AppUtilityHelpers.checkNotNullReference(latLng);
		try {
			RemoteBinder binder = projection.delegate;
			Parcel parcel = binder.obtainParcel();
			ParcelUtils.writeParcelable(parcel, latLng);
			// transaction code 2 converts a LatLng to a wrapped screen point
			Parcel reply = binder.callWithReply(parcel, 2);
			// The returned binder is read into a wrapper before the reply parcel is recycled.
			IObjectWrapper wrapper = ObjectWrapper.asInterface(reply.readStrongBinder());
			reply.recycle();
			return (Point) ObjectWrapper.unwrap(wrapper);
		} catch (RemoteException e) {
			RemoteErrorLogger.log(e);
			return null;
		}
	}

}
