/*
 * Builds a PolygonOptions by writing its points, holes, colours, stroke width and z-index
 * directly, and getPolygonOptions returns that same instance. Unlike the marker builder, the
 * setters return nothing, so they cannot be chained.
 */
package com.ixvadex.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtilityHelpers;

public class PolygonOptionsMR {
	PolygonOptions polygonOptions;

	public PolygonOptionsMR() {
		super();
		polygonOptions = new PolygonOptions();
	}

	public PolygonOptionsMR(PolygonOptions polygonOptions) {
		super();

		this.polygonOptions = polygonOptions;
	}

	public void add(LatLng latlng) {
		// A null point is checked before it is added to the outline.
		AppUtilityHelpers.checkNotNull(latlng, "point must not be null.");
		polygonOptions.points.add(latlng);
	}

	public void addHole(Iterable<LatLng> points) {
		AppUtilityHelpers.checkNotNull(points, "points must not be null.");
		// The iterable is copied into a new list so that later changes to the caller's collection
		// do not alter the stored hole; the entries themselves are not checked.
		ArrayList<LatLng> hole = new ArrayList<LatLng>();
		for (LatLng latlng : points) {
			hole.add(latlng);
		}
		polygonOptions.holes.add(hole);
	}

	public void fillColor(int color) {
		polygonOptions.fillColor = color;
	}

	public List<LatLng> getPoints() {
		// Returns the live list, so adding to it changes the options directly.
		return polygonOptions.points;
	}

	public PolygonOptions getPolygonOptions() {
		return this.polygonOptions;
	}

	public void strokeColor(int color) {
		polygonOptions.strokeColor = color;
	}

	public void strokeWidth(float width) {
		polygonOptions.strokeWidth = width;
	}

	public void zIndex(float zIndex) {
		polygonOptions.zIndex = zIndex;
	}

}
