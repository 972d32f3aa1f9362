/*
 * Base activity for map screens. It stores the map when onMapReady(MapMR) delivers it and then
 * calls the empty onMapReady() hook. It provides camera helpers, all of which need that map. It
 * also manages location: manageFusedLocationServices and setHighFrequencyLocationUpdatesEnabled
 * create the fused client, the request and the callback, and start updates. handleDeviceLocation
 * takes a new fix, stores it, passes it to the onDeviceLocationUpdated hook and centers the map
 * once. Subclasses extend it through the empty hooks onMapReady(), onMarkerChanged and
 * onDeviceLocationUpdated.
 */
package com.ixvadex.MapsRuler3Library;

import android.graphics.Point;
import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.view.CustomMapView;
import com.ixvadex.maps.CameraPositionMR;
import com.ixvadex.maps.CameraUpdateFactoryMR;
import com.ixvadex.maps.CameraUpdateMR;
import com.ixvadex.maps.FusedLocationProviderClientMR;
import com.ixvadex.maps.LatLngMR;
import com.ixvadex.maps.LocationCallbackMR;
import com.ixvadex.maps.LocationRequestMR;
import com.ixvadex.maps.LocationServicesMR;
import com.ixvadex.maps.MapMR;
import com.ixvadex.maps.MarkerMR;
import com.ixvadex.maps.OnMapReadyCallbackMR;
import com.ixvadex.maps.PolygonMR;
import com.ixvadex.maps.PolylineMR;
import com.ixvadex.maps.PolylineOptionsMR;
import com.ixvadex.persistence.record.TrackPoint;

import java.util.Stack;

import unnamed.AppHelpers;
import unnamed.CameraAnimationCallback;
import unnamed.LocationUpdatesCallback;
import unnamed.LocationUtils;
import unnamed.TrackPointFactory;
import unnamed.MapUiSettings;
import unnamed.Task;
import unnamed.RemoteErrors;
import unnamed.SuccessListenerCompletion;
import unnamed.TaskImpl;
import unnamed.TaskExecutors;
import unnamed.ActivityListenerRegistry;
import unnamed.UiSettingsDelegate;

public class MapsAbstractActivity extends ActivityAbstractAds implements
        MapMR.OnMarkerClickListenerMR, MapMR.OnMapClickListenerMR, MapMR.OnMarkerDragListenerMR, OnMapReadyCallbackMR {
    public static final int DEFAULT_VALUE = 0;
    /**
     * While true, autoCenterOnDeviceLocationIfNeeded leaves the camera alone, so a restored map
     * view is not moved to the device.
     */
    boolean isMapLoadingFromSavedData;
    /**
     * Passed as the request code when asking for location permission; it is 0 unless a subclass
     * sets it.
     */
    int requestCode_LOCATION;
    protected FusedLocationProviderClientMR mFusedLocationClient;
    protected LocationCallbackMR mLocationCallback;
    /**
     * Standard update timing in milliseconds: a 60 s interval, with updates no faster than every 8
     * s.
     */
    private static int UPDATE_INTERVAL = 60000;
    private static int FASTEST_INTERVAL = 8000;
    private static int DISPLACEMENT = 3000;
    /**
     * Tracking timing used when high-frequency updates are on: a 3 s interval, no faster than 1 s.
     */
    private static final int TRACKING_UPDATE_INTERVAL = 3000;
    private static final int TRACKING_FASTEST_INTERVAL = 1000;
    LocationRequestMR mLocationRequest;
    protected Location deviceLocation;
    /**
     * Makes the auto-centering happen only once; it is set only after the camera has actually
     * moved.
     */
    protected boolean hasAutoCenteredOnDeviceLocation;
    /**
     * The zoom applied when auto-centering; it is 0 unless set elsewhere.
     */
    protected float currentZoomLevelFloat;
    int mapType;
    int mapTypeDefault;
    /**
     * Null until onMapReady(MapMR) runs; getMap returns this field as is.
     */
    private MapMR map;
    PolygonMR polygon;
    PolylineMR polyline;
    PolylineMR polylineInnerBlack;
    public CustomMapView mMapView;
    MeasurementManager measurementManager;
    PolylineOptionsMR polylineOptions;
    Stack<MarkerMR> myMarkerStack;
    Stack<LatLngMR> myPointStack;
    /**
     * Static shortcuts that forward to CameraUpdateFactoryMR.
     */
    public static CameraUpdateMR newCameraPosition(CameraPositionMR cameraPosition) {
        return com.ixvadex.maps.CameraUpdateFactoryMR.newCameraPosition(cameraPosition);
    }

    public static CameraUpdateMR zoomIn() {
        return com.ixvadex.maps.CameraUpdateFactoryMR.zoomIn();
    }
    public static CameraUpdateMR zoomOut() { return com.ixvadex.maps.CameraUpdateFactoryMR.zoomOut(); }

    /**
     * Builds a camera position from the target and the integer zoom. getMap is not null-checked,
     * so this may only be called after the map is ready.
     */
    public void animateCamera(final LatLngMR latLng,final int zoomLevel) {
        CameraPositionMR.Builder builder = new CameraPositionMR.Builder();
        builder.zoom(zoomLevel);
        builder.target(latLng.getLatLng());
        CameraUpdateMR cameraUpdate = newCameraPosition(
                builder.build());
        MapMR map = getMap();
        map.animateCamera(cameraUpdate);
    }

    public void autoCenterOnDeviceLocationIfNeeded() {
        // Returns early when there is no fix yet, when a saved map is being restored, or when
        // centering has already happened.
        if (deviceLocation == null || isMapLoadingFromSavedData || hasAutoCenteredOnDeviceLocation) {
            return;
        }

        LatLngMR currentLatLng = new LatLngMR(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        MapMR map = getMap();
        if (map == null) {
            return;
        }
        CameraUpdateMR cameraZoomUpdate = CameraUpdateFactoryMR.zoomTo(
                currentZoomLevelFloat);
        CameraUpdateMR cameraPositionUpdate = CameraUpdateFactoryMR.newLatLng(currentLatLng);
        // The position jumps to the fix at once, and only the zoom change is animated.
        map.moveCamera(cameraPositionUpdate);
        map.animateCamera(cameraZoomUpdate);
        // Not reached when the map is null, so a later fix tries again.
        hasAutoCenteredOnDeviceLocation = true;
    }

    /**
     * Variant with an explicit animation length in milliseconds and a CameraAnimationCallback;
     * like the other overload, it needs a ready map.
     */
    public void animateCamera(final LatLngMR latLng, final int zoomLevel,
                              final int duration) {
        CameraUpdateMR cameraUpdate = com.ixvadex.maps.CameraUpdateFactoryMR
                .newLatLngZoom(latLng, zoomLevel);
        MapMR map = getMap();
        map.animateCamera(cameraUpdate, duration, new CameraAnimationCallback());
    }

    /**
     * Hook called after the map field is set; it does nothing here.
     */
    public void onMapReady() {

    }

    /**
     * Converts a screen pixel to map coordinates through the map's projection; it needs a ready
     * map.
     */
    public final LatLngMR fromScreenLocation(Point point) {
        return getMap().getProjection().fromScreenLocation(point);
    }

    public MapMR getMap() {
        return map;
    }

    /**
     * Either fine or coarse location is enough to return true.
     */
    public boolean isPermissionLocationEnabled() {
        String[] finePermission={android.Manifest.permission.ACCESS_FINE_LOCATION};
        String[] coarsePermission={android.Manifest.permission.ACCESS_COARSE_LOCATION};
        if (AppHelpers.hasPermissions(this, finePermission)) {
            return true;
        } else if (AppHelpers.hasPermissions(this, coarsePermission)) {
            return true;
        }
        return false;
    }
    public void manageFusedLocationServices() {
        // Without permission, it only asks for it and returns, so updates start only on a later
        // call.
        if (!isPermissionLocationEnabled()) {
            requestLocationPermission();
            return;
        }
        mLocationCallback = new LocationUpdatesCallback(this);

        // Uses the standard timing: a 60000 ms interval and an 8000 ms fastest interval.
        mLocationRequest = new LocationRequestMR(100, UPDATE_INTERVAL,
                false, FASTEST_INTERVAL, UPDATE_INTERVAL);


        mFusedLocationClient = LocationServicesMR.getFusedLocationProviderClient(this);

        Task lastLocationTask = mFusedLocationClient.getLastLocation();
        DeviceLocationCallback lastLocationListener = new DeviceLocationCallback(this);

        // Register the last-location listener, bound to this activity
        TaskImpl task = (TaskImpl) lastLocationTask;
        SuccessListenerCompletion listenerEntry = new SuccessListenerCompletion(TaskExecutors.mainThread, lastLocationListener);
        task.listenerQueue.add(listenerEntry);
        ActivityListenerRegistry.forActivity(this).register(listenerEntry);
        task.flushIfComplete();

        // Periodic updates start only when permission is granted and the device's location setting
        // is on; the null Looper argument is passed unchanged to requestLocationUpdates.
        if( isPermissionLocationEnabled() && LocationUtils.isLocationEnabled(this))
        {
            if (mFusedLocationClient != null) {
                mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null /* Looper */);
            }

        }

    }

    @Override
    public void onMapReady(MapMR map) {
        Log.d("MapsRuler2", "initNativeMaps  onMapReady");
        this.map = map;
        onMapReady();
    }

    @Override
    public void onMapClick(LatLngMR latLng) {
        Log.d("MapsRuler2", "onMapClick=");
    }

    @Override
    public boolean onMarkerClick(MarkerMR marker) {
        Log.d("MapsRuler2", "onMarkerClick=" + marker.getId());
        // Returns true for every marker click.
        return true;
    }

    @Override
    public void onMarkerDrag(MarkerMR marker) {
        // Drag and drag end both go to onMarkerChanged, so subclasses see each intermediate
        // position and the final one.
        onMarkerChanged(marker);
    }

    @Override
    public void onMarkerDragEnd(MarkerMR marker) {
        Log.d("MapsRuler2", "markerDragEnd=" + marker.getId());

        onMarkerChanged(marker);

    }

    public void onMarkerChanged(MarkerMR markerMR) {

    }

    @Override
    public void onMarkerDragStart(MarkerMR marker) {

    }

    public void requestLocationPermission() {
        String[] locationPermissions= {
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Asks for fine and coarse location together, with the location rationale string and
        // requestCode_LOCATION.
        AppHelpers.requestPermissions(
                this, getString(R.string.permission_description_location),
                requestCode_LOCATION, locationPermissions);
    }

    /**
     * Switches between high-frequency location updates and the standard update interval.
     */
    public void setHighFrequencyLocationUpdatesEnabled(boolean enabled) {
        // Without permission, it asks for it and leaves the current updates unchanged.
        if (!isPermissionLocationEnabled()) {
            requestLocationPermission();
            return;
        }
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServicesMR.getFusedLocationProviderClient(this);
        }
        if (mLocationCallback == null) {
            mLocationCallback = new LocationUpdatesCallback(this);
        }
        if (mFusedLocationClient != null && mLocationCallback != null) {
            // Removing the old registration first keeps a single active request for
            // mLocationCallback when the timing changes.
            mFusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        if (enabled) {
            mLocationRequest = new LocationRequestMR(
                    100,
                    TRACKING_UPDATE_INTERVAL,
                    false,
                    TRACKING_FASTEST_INTERVAL,
                    TRACKING_UPDATE_INTERVAL
            );
        } else {
            mLocationRequest = new LocationRequestMR(
                    100,
                    UPDATE_INTERVAL,
                    false,
                    FASTEST_INTERVAL,
                    UPDATE_INTERVAL
            );
        }
        if (mFusedLocationClient != null) {
            mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, null);
        }
    }

    /** Stores the new device location, notifies subclasses and centers the map once. */
    public static void handleDeviceLocation(MapsAbstractActivity activity, Location deviceLocation) {
        // The field is stored first because autoCenterOnDeviceLocationIfNeeded reads
        // activity.deviceLocation rather than the argument.
        activity.deviceLocation = deviceLocation;
        // The hook receives both the raw Location and a TrackPoint built from it by
        // TrackPointFactory.
        activity.onDeviceLocationUpdated(deviceLocation, TrackPointFactory.fromLocation(deviceLocation));
        activity.autoCenterOnDeviceLocationIfNeeded();
    }

    public void onDeviceLocationUpdated(Location location, TrackPoint trackPoint) {

    }

    /**
     * Writes 1 or 0 into a parcel and sends it through the UI settings delegate with code 1. A
     * null map makes this a no-op, and a RemoteException goes to RemoteErrors.handle.
     */
    public void setZoomControlsEnabled(boolean enabled) {
        MapMR map = getMap();
        if (map == null) {
            return;
        }
        MapUiSettings uiSettings = map.getUiSettings();
        try {
            UiSettingsDelegate delegate = uiSettings.delegate;
            Parcel parcel = delegate.obtainData();
            parcel.writeInt(enabled ? 1 : 0);
            delegate.transact(parcel, 1);
        } catch (RemoteException remoteException) {
            RemoteErrors.handle(remoteException);
        }
    }

    /**
     * Same parcel pattern as setZoomControlsEnabled, but with transaction code 3.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        MapMR map = getMap();
        if (map == null) {
            return;
        }
        MapUiSettings uiSettings = map.getUiSettings();
        try {
            UiSettingsDelegate delegate = uiSettings.delegate;
            Parcel parcel = delegate.obtainData();
            parcel.writeInt(enabled ? 1 : 0);
            delegate.transact(parcel, 3);
        } catch (RemoteException remoteException) {
            RemoteErrors.handle(remoteException);
        }
    }
}
