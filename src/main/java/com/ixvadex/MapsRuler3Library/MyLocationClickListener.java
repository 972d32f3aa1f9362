/*
 * Handles a tap on the map's my-location button. It leaves measurement edit mode, shows a warning
 * in the crouton area when location services are off, and returns false in every case.
 */
package com.ixvadex.MapsRuler3Library;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.maps.MapMR;

import unnamed.LocationUtils;
import unnamed.ToastMaker;
import unnamed.ToastStyle;

public final class MyLocationClickListener implements MapMR.OnMyLocationButtonClickListenerMR {

	public final MainActivity activity;

	public MyLocationClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMyLocationButtonClick() {
		MainActivity activity = this.activity;

		// Edit mode is left before the location check, so it ends even when location is off.
		activity.measurementEditManager.exitEditMode();

		if (!LocationUtils.isLocationEnabled(activity)) {
			ToastMaker.makeTextInView(activity, R.string.toast_enable_location, ToastStyle.WARNING, R.id.linearLayoutForCrouton).show();
		}
		return false;
	}
}
