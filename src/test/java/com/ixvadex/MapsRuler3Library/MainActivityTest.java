/*
 * Robolectric tests that drive MainActivity through the map host. Taps, drags and simulated
 * LocationManager fixes add points, and the tests check the stored points, the drawn strokes, the
 * distance or area shown in the pill, undo and redo, menu actions, GPS recording and location
 * permission handling. Most tests call start, which idles the main looper and puts the camera at a
 * fixed position with zoom 16, so the same screen pixels always map to the same coordinates. Map
 * state is read back through MapsHost.lastMap().
 */
package com.ixvadex.MapsRuler3Library;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.internal.HostMap;
import com.google.android.gms.maps.internal.HostMarker;
import com.google.android.gms.maps.internal.HostPolygon;
import com.google.android.gms.maps.internal.HostPolyline;
import com.google.android.gms.maps.internal.MapsHost;
import com.google.android.gms.maps.model.LatLng;
import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.maps.CameraUpdateFactoryMR;
import com.ixvadex.maps.LatLngMR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.DistanceCalculator;
import unnamed.Measurement;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        // Resets the shared map host before each test, because the assertions read its last map.
        MapsHost.reset();
    }

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        // The map must be ready after the first idle. The camera move and a second idle then give
        // a known projection for the tapped pixels.
        assertNotNull(activity.getMap());
        activity.getMap().moveCamera(CameraUpdateFactoryMR.newLatLngZoom(new LatLngMR(47.37, 8.54), 16));
        shadowOf(getMainLooper()).idle();
    }

    private void tap(int x, int y) {
        // A down and an up at the same point, 40 ms apart, make a tap. The idle afterwards runs
        // whatever the tap queued before any assertion.
        long time = SystemClock.uptimeMillis();
        activity.mMapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.mMapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    private Measurement active() {
        return activity.measurementManager.getActive();
    }

    private float shownNumber(String unit) {
        String text = ((TextView) activity.findViewById(R.id.measurementPillDistance)).getText().toString();
        assertTrue(text, text.endsWith(" " + unit));
        // Checks that the text ends with the unit, then parses the number. For example, 168.0 m
        // with unit m drops the last two characters and leaves 168.0.
        return Float.parseFloat(text.substring(0, text.length() - unit.length() - 1));
    }

    private static HostPolyline strokeWithPoints(HostMap map, int count) {
        for (HostPolyline line : map.polylines()) {
            // The measurement stroke is identified by colour 0xFFFFFF00 and by its point count.
            // The first match is returned, or null if there is none.
            if (line.options.color == 0xFFFFFF00 && line.options.points.size() == count) {
                return line;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // A depth-first search for the first TextView whose text equals the given string.
        // contentEquals compares the CharSequence, so styled text matches as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void clickMenuRow(String title) {
        activity.findViewById(R.id.buttonMenu).performClick();
        ((View) findText(activity.measureMenuViews.overlayPopup.getContentView(), title).getParent()).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void tapsDrawTheLineAndShowTheTotalUndoAndRedoTheLastPoint() {
        start();
        tap(100, 300);
        tap(220, 300);
        tap(220, 420);

        List<LatLngMR> points = active().points;
        // Taps at (100,300), (220,300) and (220,420) give three points and a three-point stroke
        // whose last vertex equals the stored third point.
        assertEquals(3, points.size());
        HostPolyline line = strokeWithPoints(MapsHost.lastMap(), 3);
        assertNotNull(line);
        assertEquals(points.get(2).latitude, line.options.points.get(2).latitude, 1e-9);
        // The shown total is the sum of the two segment lengths, within 0.1.
        float total = DistanceCalculator.distanceBetween(points.get(0), points.get(1)) + DistanceCalculator.distanceBetween(points.get(1), points.get(2));
        assertEquals(total, shownNumber("m"), 0.1f);

        // Undo drops the last point, and the total falls back to the first segment alone. Redo
        // restores the third point and the full total.
        activity.findViewById(R.id.buttonUndo).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(2, active().points.size());
        assertNotNull(strokeWithPoints(MapsHost.lastMap(), 2));
        assertEquals(DistanceCalculator.distanceBetween(active().points.get(0), active().points.get(1)), shownNumber("m"), 0.1f);
        activity.findViewById(R.id.buttonRedo).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, active().points.size());
        assertEquals(total, shownNumber("m"), 0.1f);
    }

    @Test
    public void areaModeShowsTheAreaAndAUnitChangeChangesIt() {
        start();
        tap(100, 300);
        tap(220, 300);
        tap(220, 420);

        // The distance/area toggle in the menu.
        activity.findViewById(R.id.buttonMenu).performClick();
        ((View) activity.measureMenuViews.thumbView.getParent().getParent()).performClick();
        shadowOf(getMainLooper()).idle();

        List<LatLngMR> p = active().points;
        // The taps meet at a right angle at the second point, so the area is half the product of
        // the two legs. For example, legs of 60 m and 60 m give 1800 m², with 1% allowed either
        // way.
        double expected = DistanceCalculator.distanceBetween(p.get(0), p.get(1)) * DistanceCalculator.distanceBetween(p.get(1), p.get(2)) / 2;
        assertEquals(expected, shownNumber("m²"), expected * 0.01);
        boolean drawn = false;
        for (HostPolygon polygon : MapsHost.lastMap().polygons()) {
            // Any polygon with at least three vertices counts as the drawn area.
            drawn |= polygon.options.points.size() >= 3;
        }
        assertTrue(drawn);

        activity.findViewById(R.id.buttonUnit).performClick();
        // Picking ha in the unit dialog divides by 10000, so 1800 m² shows as 0.18 ha. The choice
        // is saved under alanBirimi.
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ha").performClick();
        assertEquals(expected / 10000, shownNumber("ha"), expected / 10000 * 0.01 + 0.01);
        assertEquals("ha", activity.getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE).getString("alanBirimi", null));
    }

    @Test
    public void locationMovesTheMapAndRecordingAddsTrackPoints() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        simulate(locationManager, 46.0, 7.0);
        // The first fix moves the camera target onto its coordinates.
        LatLng target = MapsHost.lastMap().camera().target;
        assertEquals(46.0, target.latitude, 1e-6);
        assertEquals(7.0, target.longitude, 1e-6);

        clickMenuRow("Record GPS track");
        // Recording starts a service with the GPS_RECORDING_START action and makes the GPS
        // indicator visible.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.ixvadex.MapsRuler3Library.action.GPS_RECORDING_START", service.getAction());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutGpsIndicator).getVisibility());
        simulate(locationManager, 46.001, 7.0);
        simulate(locationManager, 46.002, 7.001);
        // While recording, each of the two fixes adds one track point and one path point, and the
        // later fix becomes point 1.
        assertEquals(2, active().trackPoints.size());
        assertEquals(2, active().points.size());
        assertEquals(46.002, active().points.get(1).latitude, 1e-9);
    }

    @Test
    public void highFrequencyUpdatesBeforeLocationSetupStillDeliverLocations() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Permission is granted after start and without calling onRequestPermissionsResult. So
        // this checks that enabling high-frequency updates on its own still delivers the fix to
        // deviceLocation.
        activity.setHighFrequencyLocationUpdatesEnabled(true);
        simulate((LocationManager) app.getSystemService(Context.LOCATION_SERVICE), 46.0, 7.0);
        assertEquals(46.0, activity.deviceLocation.getLatitude(), 1e-6);
    }

    @Test
    public void recordingServiceRestartedWithoutIntentIsInTheForeground() {
        GpsRecordingForegroundService service = Robolectric.setupService(GpsRecordingForegroundService.class);
        // A null intent is passed, and a foreground notification must still be posted.
        service.onStartCommand(null, 0, 1);
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void removingTheOnlyMeasurementKeepsNoRemovedLines() {
        start();
        tap(100, 300);
        tap(220, 300);
        // When it is the only measurement, the removed one comes back with no points and with null
        // outline and stroke polylines.
        Measurement only = activity.measurementManager.removeActiveMeasurement();
        assertTrue(only.points.isEmpty());
        assertNull(only.outlinePolyline);
        assertNull(only.strokePolyline);
    }

    private void simulate(LocationManager locationManager, double latitude, double longitude) {
        // Advances the main looper by 70 seconds so that any delayed tasks queued on it run before
        // the fix arrives. The fix has accuracy 5 and the current wall-clock and elapsed times.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(70));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(getMainLooper()).idle();
    }

    private void touch(int action, int x, int y) {
        long time = SystemClock.uptimeMillis();
        // Sends a single event with no matching up, so a drag can be built from separate calls.
        activity.mMapView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void dragMeasuringAddsPointsAlongTheFinger() {
        start();
        clickMenuRow("Measure by dragging");
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 160, 300);
        touch(MotionEvent.ACTION_MOVE, 220, 300);
        touch(MotionEvent.ACTION_UP, 220, 360);
        // The down, the two moves and the up give four points in one navigator group, drawn as one
        // four-point stroke.
        assertEquals(4, active().points.size());
        assertEquals(1, active().pointNavigatorGroups.size());
        assertNotNull(strokeWithPoints(MapsHost.lastMap(), 4));

        // A second drag labels the gap between the two; a cancelled third one leaves the labels
        // following the setting.
        touch(MotionEvent.ACTION_DOWN, 100, 500);
        touch(MotionEvent.ACTION_UP, 100, 560);
        assertEquals(1, activity.segmentLabelMarkers.size());
        touch(MotionEvent.ACTION_DOWN, 300, 500);
        touch(MotionEvent.ACTION_CANCEL, 300, 500);
        clickMenuRow("Segment lengths");
        assertTrue(activity.segmentLabelMarkers.isEmpty());
    }

    @Test
    public void draggingAMarkerOrEditingThePathMovesItsPoint() {
        start();
        tap(100, 300);
        tap(220, 300);
        HostMap map = MapsHost.lastMap();
        HostMarker first = null;
        for (HostMarker marker : map.markers()) {
            // The first point's marker is found by matching its id with the first entry of
            // myMarkerStack.
            if (marker.id.equals(activity.myMarkerStack.get(0).getId())) {
                first = marker;
            }
        }
        LatLng to = map.fromScreen(new Point(100, 420));
        // Dragging the marker to the map position of pixel (100,420) moves point 0 there, and the
        // shown distance follows the new segment.
        map.simulateMarkerDrag(first, to);
        shadowOf(getMainLooper()).idle();
        assertEquals(to.latitude, active().points.get(0).latitude, 1e-6);
        assertEquals(DistanceCalculator.distanceBetween(active().points.get(0), active().points.get(1)), shownNumber("m"), 0.1f);
        // The segment's label moves to the new middle when the drag ends.
        assertEquals((to.latitude + active().points.get(1).latitude) / 2, activity.segmentLabelMarkers.get(0).getPosition().latitude, 1e-6);

        clickMenuRow("Edit path");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayoutForEditPath).getVisibility());
        // In edit-path mode, a touch that starts on point 1 at (220,300) and ends at (220,400)
        // moves that point to the end position, within 1e-5.
        touch(MotionEvent.ACTION_DOWN, 220, 300);
        touch(MotionEvent.ACTION_MOVE, 220, 350);
        touch(MotionEvent.ACTION_UP, 220, 400);
        assertEquals(map.fromScreen(new Point(220, 400)).latitude, active().points.get(1).latitude, 1e-5);
        // Done hides the edit-path bar again.
        activity.findViewById(R.id.buttonEditPathDone).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.LinearLayoutForEditPath).getVisibility());
    }

    @Test
    public void menuTogglesSegmentLengthsChangesTheMapTypeDeletesAllPointsAndOpensMore() {
        start();
        tap(60, 300);
        tap(260, 300);
        // Two taps 200 pixels apart give one segment label, and the Segment lengths toggle then
        // removes it.
        assertEquals(1, activity.segmentLabelMarkers.size());
        clickMenuRow("Segment lengths");
        assertTrue(activity.segmentLabelMarkers.isEmpty());

        clickMenuRow("Map type");
        ((View) findText(activity.measureMenuViews.anchorPopup.getContentView(), "Satellite").getParent().getParent()).performClick();
        assertEquals(4, MapsHost.lastMap().mapType);

        clickMenuRow("Delete all points");
        assertEquals(0, active().points.size());
        // Deleting all points leaves the active measurement empty and the pill at exactly 0 m.
        assertEquals(0f, shownNumber("m"), 0f);

        clickMenuRow("More");
        // The More row starts OtherActivity.
        assertEquals(OtherActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void grantingTheAskedLocationPermissionStartsLocation() {
        start();
        // Starting the activity asks for fine location. The test grants it and reports result 0,
        // which is PERMISSION_GRANTED; this enables the my-location layer and sets
        // mLocationCallback.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        shadowOf(getMainLooper()).idle();
        assertTrue(MapsHost.lastMap().myLocationEnabled);
        assertNotNull(activity.mLocationCallback);

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // The my-location button brings the camera back to the device at the same zoom.
        simulate(locationManager, 46.0, 7.0);
        // After a fix at 46, 7, the camera is moved away at zoom 15. The my-location button then
        // brings the target back to latitude 46 and keeps zoom 15.
        activity.getMap().moveCamera(CameraUpdateFactoryMR.newLatLngZoom(new LatLngMR(47.37, 8.54), 15));
        MapsHost.lastMap().simulateMyLocationButtonClick();
        assertEquals(46.0, MapsHost.lastMap().camera().target.latitude, 1e-6);
        assertEquals(15f, MapsHost.lastMap().camera().zoom, 0f);
        // With location turned off, the button adds one message view to the crouton container.
        shadowOf(locationManager).setLocationEnabled(false);
        MapsHost.lastMap().simulateMyLocationButtonClick();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.linearLayoutForCrouton)).getChildCount());
    }
}
