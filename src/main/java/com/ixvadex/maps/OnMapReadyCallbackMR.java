/*
 * Callback that receives a MapMR through onMapReady.
 */
package com.ixvadex.maps;

public interface OnMapReadyCallbackMR {
	public abstract void onMapReady(MapMR mapMR);
}
