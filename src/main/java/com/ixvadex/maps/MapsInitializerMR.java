/*
 * Starts the maps SDK through MapsSetup, always requesting the latest renderer, and returns the
 * int result of that call. Both entry points are static and synchronized on the class; the
 * callback only logs which renderer is reported.
 */
package com.ixvadex.maps;

import android.content.Context;
import android.util.Log;

import unnamed.MapRenderer;
import unnamed.MapsSetup;
import unnamed.RendererReadyCallback;

public class MapsInitializerMR {
    public static synchronized int initialize(Context context) {
        return initializeWithLatestRenderer(context);
    }

    public static synchronized int initializeWithLatestRenderer(Context context) {
        return MapsSetup.initialize(context, MapRenderer.LATEST, new RendererReadyCallback() {
            @Override
            public void onMapsSdkInitialized(MapRenderer renderer) {
                // Only LATEST and LEGACY are logged; any other value logs nothing.
                switch(renderer) {
                    case LATEST:
                        Log.d("MapsRuler", "The latest version of the renderer is used.");
                        break;
                    case LEGACY:
                        Log.d("MapsRuler", "The legacy version of the renderer is used.");
                }

            }
        });
    }
}
