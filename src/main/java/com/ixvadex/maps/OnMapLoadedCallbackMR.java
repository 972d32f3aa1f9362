/*
 * Callback invoked through onMapLoaded, taking no arguments.
 */
package com.ixvadex.maps;

public interface OnMapLoadedCallbackMR {
	 public abstract void onMapLoaded();
}
