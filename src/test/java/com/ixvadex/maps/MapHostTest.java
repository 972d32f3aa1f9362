package com.ixvadex.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.maps.internal.HostMap;
import com.google.android.gms.maps.internal.MapsHost;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.MapsSetup;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapHostTest {
    @After
    public void resetHost() {
        MapsSetup.reset();
        MapsHost.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mapFromFragmentDrawsMovesProjectsAndReportsClicksAndLocations() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<MapMR> ready = new ArrayList<MapMR>();
        new MapFragmentMR(activity, android.R.id.content, android.R.id.content, new OnMapReadyCallbackMR() {
            @Override
            public void onMapReady(MapMR mapMR) {
                ready.add(mapMR);
            }
        });
        idle();
        MapMR map = ready.get(0);
        HostMap host = MapsHost.lastMap();

        PolylineOptionsMR line = new PolylineOptionsMR();
        line.add(new LatLng(52.5, 13.4));
        line.add(new LatLng(52.6, 13.5));
        line.color(0xffff0000);
        assertNotNull(map.addPolyline(line));
        MarkerMR marker = map.addMarker(new MarkerOptionsMR().position(new LatLng(52.5, 13.4)).title("A")
                .icon(BitmapDescriptorFactoryMR.fromBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))));
        assertEquals(2, host.polylines().get(0).options.k.size());
        assertEquals(0xffff0000, host.polylines().get(0).options.m);
        assertEquals("A", marker.getTitle());
        assertEquals(4, ((Bitmap) host.markers().get(0).icon).getWidth());
        assertEquals(52.5, marker.getPosition().latitude, 1e-9);

        map.moveCamera(CameraUpdateFactoryMR.newLatLngZoom(new LatLngMR(52.5, 13.4), 12));
        assertEquals(12f, map.getCameraPosition().zoom, 0f);
        ProjectionMR projection = map.getProjection();
        Point centre = projection.toScreenLocation(new LatLngMR(52.5, 13.4));
        LatLngMR southEast = projection.fromScreenLocation(new Point(centre.x + 100, centre.y + 50));
        assertTrue(southEast.latitude < 52.5 && southEast.longitude > 13.4);
        Point back = projection.toScreenLocation(southEast);
        assertEquals(centre.x + 100, back.x);
        assertEquals(centre.y + 50, back.y);

        final List<LatLngMR> clicks = new ArrayList<LatLngMR>();
        map.setOnMapClickListener(new MapMR.OnMapClickListenerMR() {
            @Override
            public void onMapClick(LatLngMR latLngMR) {
                clicks.add(latLngMR);
            }
        });
        host.simulateMapClick(new LatLng(52.51, 13.41));
        assertEquals(52.51, clicks.get(0).latitude, 1e-9);

        shadowOf((Application) activity.getApplicationContext()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final List<Location> fixes = new ArrayList<Location>();
        FusedLocationProviderClientMR client = LocationServicesMR.getFusedLocationProviderClient(activity);
        client.requestLocationUpdates(new LocationRequestMR(100, 60000, false, 8000, 60000), new LocationCallbackMR() {
            @Override
            public void onLocationResult(LocationResultMR locationResultMR) {
                fixes.addAll(locationResultMR.getLocations());
            }
        }, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.1);
        fix.setLongitude(11.6);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        assertEquals(48.1, fixes.get(0).getLatitude(), 1e-9);
        final List<Location> last = new ArrayList<Location>();
        client.getLastLocationWithAddOnSuccessListener(activity, new OnSuccessListenerMR<Location>() {
            @Override
            public void onSuccess(Location location) {
                last.add(location);
            }
        });
        idle();
        assertEquals(11.6, last.get(0).getLongitude(), 1e-9);
    }
}
