/*
 * Builds a PolylineOptions by appending points and writing colour, width and z-index directly;
 * getPolylineOptions returns that same instance. As with the polygon builder, the setters return
 * nothing.
 */
package com.ixvadex.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

import unnamed.AppUtilityHelpers;

public class PolylineOptionsMR {
	PolylineOptions polylineOptions;

	public PolylineOptionsMR() {
		super();

		polylineOptions = new PolylineOptions();
	}

	public PolylineOptionsMR(PolylineOptions polylineOptions) {
		super();

		this.polylineOptions = polylineOptions;
	}

	public void add(LatLng latlng) {
		List<LatLng> points = polylineOptions.points;
		AppUtilityHelpers.checkNotNull(points, "point must not be null.");
		// Points are appended in call order, which is the order they are kept in the options.
		points.add(latlng);
	}

	public void color(int color) {
		polylineOptions.color = color;
	}

	public PolylineOptions getPolylineOptions() {
		return this.polylineOptions;
	}

	public void width(float width) {
		polylineOptions.width = width;
	}

	public void zIndex(float zIndex) {
		polylineOptions.zIndex = zIndex;
	}

}
