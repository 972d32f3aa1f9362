package com.ixvadex.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import unnamed.ComponentRegistrarDispatcher;

/**
 * Wraps a MarkerOptions. Its setters return this, so calls can be chained.
 */
public class MarkerOptionsMR {
	MarkerOptions markerOptions;
	
	public MarkerOptionsMR() {
		super();
		markerOptions = new MarkerOptions();
		// These are the defaults for the two fields anchor() writes, 0.5 and 1.0. Rotation starts
		// at 0.
		markerOptions.o = 0.5F;
		markerOptions.p = 1.0F;
		markerOptions.r = true;
		markerOptions.s = false;
		markerOptions.t = 0.0F;
		markerOptions.u = 0.5F;
		markerOptions.v = 0.0F;
		markerOptions.w = 1.0F;
		markerOptions.y = 0;
	}
	
	/**
	 * Keeps the given object itself, so later setters change the caller's MarkerOptions.
	 */
	public MarkerOptionsMR(MarkerOptions markerOptions) {
		super();
		this.markerOptions = markerOptions;
	}

	public final MarkerOptionsMR anchor(float anchorU, float anchorV)
    {
        markerOptions.o = anchorU;
        markerOptions.p = anchorV;
        return this;
    }
	
	public final MarkerOptionsMR draggable(boolean draggable)
    {
		markerOptions.q = draggable;
        return this;
    }
	
	public MarkerOptions getMarkerOptions()
    {
        return markerOptions;
    }

    public final MarkerOptionsMR icon(BitmapDescriptorMR bitmapDescriptorMR)
    {
        // A null wrapper or a null descriptor leaves the current icon unchanged.
        if(bitmapDescriptorMR != null && bitmapDescriptorMR.getBitmapDescriptor() != null)
            markerOptions.n = bitmapDescriptorMR.getBitmapDescriptor();
        return this;
    }

    public final MarkerOptionsMR position(LatLng latlng)
    {
        if (latlng != null) {
            markerOptions.k = latlng;
            return this;
        }
        // On null input, if the report returns, the call returns null instead of this.
        ComponentRegistrarDispatcher.illegalArg("latlng cannot be null - a position is required.");
        return null;
    }

    public final MarkerOptionsMR rotation(float rotation)
    {
        markerOptions.t = rotation;
        return this;
    }

    public MarkerOptionsMR snippet(String snippet)
    {
        markerOptions.m = snippet;
        return this;
    }

    public MarkerOptionsMR title(String title)
    {
        markerOptions.l = title;
        return this;
    }
}
