/*
 * Wraps one polyline on the map; its only operation removes it through a call with no reply on the
 * remote delegate.
 */
package com.ixvadex.maps;

import android.os.RemoteException;

import unnamed.PolylineDelegate;
import unnamed.RemoteBinder;
import unnamed.RemoteErrorLogger;
import unnamed.RemoteServiceProxy;

public class PolylineMR {
	PolylineDelegate polyline;

	public PolylineMR(PolylineDelegate polyline) {
		super();

		this.polyline = polyline;
	}

	public void remove()
    {
        try {
            RemoteBinder binder = (RemoteServiceProxy) polyline.delegate;
            // transaction code 1 removes the polyline
            binder.callVoid(binder.obtainParcel(), 1);
        } catch (RemoteException e) {
            // A failed remote call is only logged, so the polyline can remain on the map with no
            // error reaching the caller.
            RemoteErrorLogger.log(e);
        }
    }

}
