/*
 * Finds the MapFragment with the given id, or adds a new one to the container, then requests its
 * map and hands it to the caller's callback wrapped in MapMR. The map request is allowed only on
 * the main thread, and it reads the fragment's lifecycle helper to reach the map delegate.
 */
package com.ixvadex.maps;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Looper;

import com.google.android.gms.maps.MapFragment;

import unnamed.ComponentRegistrarDispatcher;
import unnamed.GoogleMap;
import unnamed.MapFragmentDelegate;
import unnamed.MapFragmentLifecycleHelper;
import unnamed.MapLifecycleDelegate;
import unnamed.OnMapReadyCallback;

public class MapFragmentMR {

    MapFragment mapFragmentNative;

    public MapFragmentMR(Activity activity, int fragmentId, int containerId, OnMapReadyCallbackMR onMapReadyCallbackMR) {
        mapFragmentNative = (MapFragment)

                activity.getFragmentManager()
                        .findFragmentById(fragmentId);

        // A new fragment is tagged "nativeMapFragment" and placed in containerId; it is not given
        // fragmentId.
        if (mapFragmentNative == null) {
            mapFragmentNative = new MapFragment();

            FragmentTransaction fragmentTransaction =
                    activity.getFragmentManager().beginTransaction();
            fragmentTransaction.add(containerId, mapFragmentNative, "nativeMapFragment");
            fragmentTransaction.commit();
            // Runs the commit at once rather than on a later main-loop pass, so the new fragment
            // is already added when its lifecycle helper is read below.
            activity.getFragmentManager().executePendingTransactions();
        }
        OnMapReadyCallback mapReadyCallback = new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                MapMR mapMR = new MapMR(googleMap);
                onMapReadyCallbackMR.onMapReady(mapMR);
            }
        };
        // Compared by identity: any thread other than the main one fails here, whether or not it
        // has a looper.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            ComponentRegistrarDispatcher.illegalState("getMapAsync must be called on the main thread.");
            throw null;
        }
        // Deliver now if the map delegate exists, otherwise queue until it is created.
        MapFragmentLifecycleHelper lifecycleHelper = mapFragmentNative.lifecycleHelper;
        MapLifecycleDelegate delegate = lifecycleHelper.delegate;
        if (delegate != null) {
            ((MapFragmentDelegate) delegate).getMapAsync(mapReadyCallback);
            return;
        }
        lifecycleHelper.pendingCallbacks.add(mapReadyCallback);
    }
}
