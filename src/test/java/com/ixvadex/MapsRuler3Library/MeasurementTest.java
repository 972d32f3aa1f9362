/*
 * Checks the measurement model without any UI: line length and its formatting, polygon area for
 * simple and self-crossing rings, and point-in-polygon tests. It also covers the round trip
 * through MeasurementRecord, which measurement stays active after a removal, and bounds building.
 * The plain Application in @Config makes Robolectric use that class instead of the one the
 * manifest names. Coordinates come from at(), which turns local metre offsets into latitude and
 * longitude, so expected areas can be written in square metres.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.maps.model.LatLng;
import com.ixvadex.maps.LatLngBoundsMR;
import com.ixvadex.maps.LatLngMR;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.record.MeasurementRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BundleCopier;
import unnamed.Measurement;
import unnamed.PolygonAreaUtils;
import unnamed.PolygonResult;
import unnamed.ThrowableWrapper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeasurementTest {

    // x metres east and y metres north of 45°N 7°E.
    private static LatLng at(double x, double y) {
        // A degree of latitude is taken as 111320 m. A degree of longitude shrinks by
        // cos(latitude), so at 45° an offset of 100 m east is about 100 / (111320 × 0.7071) ≈
        // 0.00127°.
        double latitude = 45.0d + y / 111320.0d;
        return new LatLng(latitude, 7.0d + x / (111320.0d * Math.cos(Math.toRadians(latitude))));
    }

    @Test
    public void threePointLineLengthInMetresAndKilometres() {
        // 0.001° of longitude on the equator is 111.32 m.
        MeasurementRecord record = new MeasurementRecord();
        record.getMapGeometry().setPoints(new ArrayList<MapPoint>(Arrays.asList(
                new MapPoint(0.0d, 0.0d), new MapPoint(0.0d, 0.001d), new MapPoint(0.0d, 0.002d))));
        Measurement line = new MeasurementManager().loadFromMeasurementRecord(record, null, false);

        // Two steps of 111.32 m add up to 222.64 m.
        assertEquals(222.64d, line.totalMeters, 0.01d);
        // A factor of 1 with metres gives "222.6"; a factor of 0.001 gives 0.22264 km, shown as
        // "0.22".
        assertEquals("222.6", ThrowableWrapper.formatLength(line.totalMeters, 1.0f, "m"));
        assertEquals("0.22", ThrowableWrapper.formatLength(line.totalMeters, 0.001f, "km"));
    }

    @Test
    public void squareAreaInEitherOrientation() {
        ArrayList<LatLng> square = new ArrayList<LatLng>(Arrays.asList(at(0, 0), at(100, 0), at(100, 100), at(0, 100)));
        // The 100 m square should measure 10000 m² to within 1 m² by both methods.
        assertEquals(10000.0d, PolygonAreaUtils.computeArea(square).area, 1.0d);
        assertEquals(10000.0d, PolygonAreaUtils.computePolygonArea(square).area, 1.0d);

        ArrayList<LatLng> reversed = new ArrayList<LatLng>(Arrays.asList(at(0, 100), at(100, 100), at(100, 0), at(0, 0)));
        // Reversing the winding gives the same positive area, so computeArea reports a size and
        // not a signed value.
        assertEquals(10000.0d, PolygonAreaUtils.computeArea(reversed).area, 1.0d);
    }

    @Test
    public void bowTieAreaIsTheSumOfItsLobes() {
        // The edges cross at (100, 50); each lobe is a triangle of 5000 m².
        ArrayList<LatLng> bowTie = new ArrayList<LatLng>(Arrays.asList(at(0, 0), at(200, 100), at(200, 0), at(0, 100)));
        // The two lobes wind in opposite directions, so the signed shoelace area cancels to about
        // zero.
        assertEquals(0.0d, BundleCopier.measureArea(bowTie), 1.0d);

        PolygonResult split = PolygonAreaUtils.computePolygonArea(bowTie);
        // computePolygonArea splits the ring at the crossing into two lobes, each with its own
        // signed area.
        assertEquals(2, split.polygons.size());
        double lobes = Math.abs(BundleCopier.measureArea(split.polygons.get(0)))
                + Math.abs(BundleCopier.measureArea(split.polygons.get(1)));
        assertEquals(10000.0d, lobes, 1.0d);
        assertEquals(lobes, split.area, 0.01d);
        assertEquals(lobes, PolygonAreaUtils.computeArea(bowTie).area, 0.01d);
        // (20, 50) lies inside the left lobe, bounded by (0,0), (100,50) and (0,100).
        assertTrue(PolygonAreaUtils.isPointInPolygon(at(20, 50), bowTie, false));
        // (100, 20) is below the crossing, between the two lobes, so it lies in neither.
        assertFalse(PolygonAreaUtils.isPointInPolygon(at(100, 20), bowTie, true));
    }

    @Test
    public void measurementToRecordAndBackKeepsItsState() {
        MeasurementManager manager = new MeasurementManager();
        Measurement measurement = manager.init(null, true);
        measurement.points.add(new LatLngMR(at(0, 0)));
        measurement.points.add(new LatLngMR(at(100, 0)));
        measurement.points.add(new LatLngMR(at(100, 100)));
        measurement.pointNavigatorGroups.push(3);
        measurement.lineColor = 0xFF123456;
        measurement.visible = false;

        // Converts the measurement into a record, and the next line loads it back so every field
        // can be compared.
        MeasurementRecord record = MeasurementRecordMapper.fromMeasurementObject(measurement, null, 0xFF000000);
        Measurement loaded = manager.loadFromMeasurementRecord(record, null, false);

        assertEquals(3, loaded.points.size());
        assertEquals(measurement.points.get(2).latitude, loaded.points.get(2).latitude, 1e-9d);
        assertEquals(measurement.points.get(2).longitude, loaded.points.get(2).longitude, 1e-9d);
        assertEquals(Integer.valueOf(3), loaded.pointNavigatorGroups.peek());
        assertEquals(0xFF123456, loaded.lineColor);
        assertTrue(loaded.isPolygon);
        assertFalse(loaded.visible);
        // showPhotoThumbnailOnMap is never set above, yet it comes back true after the round trip.
        assertTrue(loaded.showPhotoThumbnailOnMap);
    }

    @Test
    public void removingAnEarlierMeasurementKeepsTheActiveOne() {
        MeasurementManager manager = new MeasurementManager();
        manager.init(null, false);
        Measurement second = manager.addNewMeasurement(null, false);
        manager.addNewMeasurement(null, false);
        manager.setActiveByIndex(1);

        // Removing index 0 moves the measurement that was at index 1 down to index 0, and it must
        // stay active.
        manager.removeByIndex(0);

        assertEquals(second, manager.getActive());
    }

    @Test
    public void boundsOfMeasuredPointsKeepTheirCorners() {
        // The two points are opposite corners, so the southwest corner takes its latitude from one
        // point and its longitude from the other.
        LatLngBoundsMR bounds = new LatLngBoundsMR.BuilderMR().include(new LatLng(45.0d, 7.2d)).include(new LatLng(45.1d, 7.1d)).build();
        assertEquals(45.0d, bounds.southwest.latitude, 0.0d);
        assertEquals(7.1d, bounds.southwest.longitude, 0.0d);
        assertEquals(45.1d, bounds.northeast.latitude, 0.0d);
        assertEquals(7.2d, bounds.northeast.longitude, 0.0d);
        // The constructor takes southwest first and northeast second, and keeps them as given.
        assertEquals(45.1d, new LatLngBoundsMR(new LatLng(45.0d, 7.1d), new LatLng(45.1d, 7.2d)).northeast.latitude, 0.0d);
    }
}
