/*
 * Wraps a MarkerOptions object and exposes setters that write its fields directly and return this,
 * so calls can be chained before getMarkerOptions hands over the configured object. The
 * no-argument constructor fills in the starting values itself. The other constructor adopts an
 * existing object as it is, so every later setter call changes that caller-owned instance rather
 * than a copy.
 */
package com.ixvadex.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import unnamed.ComponentRegistrarDispatcher;

public class MarkerOptionsMR {
	MarkerOptions markerOptions;
	
	public MarkerOptionsMR() {
		super();
		// Starting values: the icon is anchored at the centre of its bottom edge (0.5, 1.0) and
		// the info window at top centre (0.5, 0.0); the marker is opaque, upright, not flat and at
		// z-index 0.
		markerOptions = new MarkerOptions();
		markerOptions.anchorU = 0.5F;
		markerOptions.anchorV = 1.0F;
		markerOptions.visible = true;
		markerOptions.flat = false;
		markerOptions.rotation = 0.0F;
		markerOptions.infoWindowAnchorU = 0.5F;
		markerOptions.infoWindowAnchorV = 0.0F;
		markerOptions.alpha = 1.0F;
		markerOptions.zIndex = 0;
	}
	
	/**
	 * The given object is kept by reference; nothing is reset to the defaults above.
	 */
	public MarkerOptionsMR(MarkerOptions markerOptions) {
		super();
		this.markerOptions = markerOptions;
	}

	public final MarkerOptionsMR anchor(float anchorU, float anchorV)
    {
        markerOptions.anchorU = anchorU;
        markerOptions.anchorV = anchorV;
        return this;
    }
	
	public final MarkerOptionsMR draggable(boolean draggable)
    {
		markerOptions.draggable = draggable;
        return this;
    }
	
	public MarkerOptions getMarkerOptions()
    {
        // Returns the live object, so later setter calls still change what the caller holds.
        return markerOptions;
    }

    public final MarkerOptionsMR icon(BitmapDescriptorMR bitmapDescriptorMR)
    {
        // A null wrapper, or a wrapper holding no descriptor, leaves any icon already set
        // unchanged.
        if(bitmapDescriptorMR != null && bitmapDescriptorMR.getBitmapDescriptor() != null)
            markerOptions.icon = bitmapDescriptorMR.getBitmapDescriptor();
        return this;
    }

    public final MarkerOptionsMR position(LatLng latlng)
    {
        if (latlng != null) {
            markerOptions.position = latlng;
            return this;
        }
        // The position field is left as it was; if illegalArg returns, the caller gets null
        // instead of this.
        ComponentRegistrarDispatcher.illegalArg("latlng cannot be null - a position is required.");
        return null;
    }

    public final MarkerOptionsMR rotation(float rotation)
    {
        markerOptions.rotation = rotation;
        return this;
    }

    public MarkerOptionsMR snippet(String snippet)
    {
        markerOptions.snippet = snippet;
        return this;
    }

    public MarkerOptionsMR title(String title)
    {
        markerOptions.title = title;
        return this;
    }
}
