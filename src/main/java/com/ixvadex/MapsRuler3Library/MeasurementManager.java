/*
 * Keeps an ordered list of measurements with one active entry, giving each a palette color and two
 * map polylines and removing its map objects when it is dropped. init and
 * loadFromMeasurementRecord both clear every existing measurement and start over with a single
 * one; the latter fills it from a stored record through MeasurementRecordMapper. activeIndex is
 * the shared state that the add, remove and set methods keep pointing into the list.
 */
package com.ixvadex.MapsRuler3Library;

import android.graphics.Color;
import android.util.Log;

import com.ixvadex.maps.MapMR;
import com.ixvadex.maps.MarkerMR;
import com.ixvadex.maps.PolygonMR;
import com.ixvadex.maps.PolylineOptionsMR;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.record.MeasurementRecord;

import java.util.ArrayList;
import java.util.List;

import unnamed.DistanceCalculator;
import unnamed.Measurement;

public class MeasurementManager {

    /**
     * Five line colors: getNextAvailableColor prefers the first one not in use, and
     * getColorForIndex wraps an index around them.
     */
    private static final int[] COLORS = {
            Color.parseColor("#2F9E44"),
            Color.parseColor("#2AA1B3"),
            Color.parseColor("#D9852B"),
            Color.parseColor("#8A63D2"),
            Color.parseColor("#C65F7C")
    };

    private final List<Measurement> measurements = new ArrayList<>();
    /**
     * Reset to 0 when the list is rebuilt, and clamped after removals so it stays a valid position
     * whenever the list is non-empty.
     */
    private int activeIndex = 0;

    /**
     * Removes the map objects the measurement owns and empties its part-polygon, part-label and
     * photo-marker lists, but leaves the markers list filled for the caller to clear. An exception
     * partway through ends the method and leaves any later objects on the map.
     */
    private void clearMeasurementMapObjects(Measurement measurement) {
        if (measurement == null) {
            return;
        }
        try {
            ArrayList<MarkerMR> currentMarkers = measurement.partLabels;
            ArrayList<PolygonMR> currentPolygons = measurement.polygonParts;
            for (MarkerMR marker : measurement.markers) {
                marker.remove();
            }
            // The polylines and outer polygon are set to null after removal, so a second call
            // skips them.
            if (measurement.outlinePolyline != null) {
                measurement.outlinePolyline.remove();
                measurement.outlinePolyline = null;
            }
            if (measurement.strokePolyline != null) {
                measurement.strokePolyline.remove();
                measurement.strokePolyline = null;
            }
            if (measurement.outerPolygon != null) {
                measurement.outerPolygon.remove();
                measurement.outerPolygon = null;
            }
            if (currentPolygons != null) {
                for (PolygonMR polygon : currentPolygons) {
                    if (polygon != null) {
                        polygon.remove();
                    }
                }
                currentPolygons.clear();
            }
            if (currentMarkers != null) {
                for (MarkerMR marker : currentMarkers) {
                    if (marker != null) {
                        marker.remove();
                    }
                }
                currentMarkers.clear();
            }
            for (MarkerMR marker : measurement.layerPhotoMarkers) {
                marker.remove();
            }
            measurement.layerPhotoMarkers.clear();
        } catch (Exception ex) {
        }
    }

    /**
     * Used only for logging; a null record or a null group array counts as 0.
     */
    private static int countNavigatorGroups(MeasurementRecord record) {
        if (record == null || record.getPointNavigatorGroups() == null) {
            return 0;
        }
        return record.getPointNavigatorGroups().length;
    }

    private static int countPoints(MeasurementRecord record) {
        if (record == null) {
            return 0;
        }
        // Only a null record is checked here; the record's geometry is used as returned.
        return record.getMapGeometry().getPoints().size();
    }

    private Measurement createMeasurement(MapMR map, boolean areaMode) {
        // Numbers are 1-based from the current count, so with two measurements already present the
        // new one gets 3.
        int number = measurements.size() + 1;
        // Picked before the new measurement is added to the list, so its own color never counts as
        // used.
        int color = getNextAvailableColor();
        Measurement measurement = new Measurement(number, color);
        measurement.isPolygon = areaMode;

        if (map != null) {
            // Both lines share the same options
            PolylineOptionsMR lineOptions = new PolylineOptionsMR();
            lineOptions.color(color);
            lineOptions.width(10.0f);
            measurement.outlinePolyline = map.addPolyline(lineOptions);
            measurement.strokePolyline = map.addPolyline(lineOptions);
        }
        return measurement;
    }

    public static int getColorForIndex(int index) {
        // A negative index is treated as 0; for example, index 7 gives 7 % 5 = 2, the third color.
        return COLORS[(index < 0 ? 0 : index) % COLORS.length];
    }

    // First palette color not used by any measurement; falls back to cycling by count.
    private int getNextAvailableColor() {
        // If the existing measurements use the first and third colors, this returns the second;
        // once all five are taken, six measurements give index 6 % 5 = 1.
        for (int color : COLORS) {
            boolean used = false;
            for (Measurement measurement : measurements) {
                if (measurement.lineColor == color) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                return color;
            }
        }
        return getColorForIndex(measurements.size());
    }

    /**
     * POLYGON selects area mode and LINE_STRING or POINT selects line mode; a null record or any
     * other geometry type keeps fallbackAreaMode.
     */
    public static boolean inferModeFromMeasurementRecord(MeasurementRecord record, boolean fallbackAreaMode) {
        if (record == null) {
            return fallbackAreaMode;
        }
        MapGeometryType state = record.getMapGeometry().getGeometryType();
        if (state == MapGeometryType.POLYGON) {
            return true;
        }
        if (state == MapGeometryType.LINE_STRING || state == MapGeometryType.POINT) {
            return false;
        }
        return fallbackAreaMode;
    }

    private static String safe(String value) {
        return value == null ? "" : value;
    }

    /**
     * The new measurement is appended and becomes the active one.
     */
    public Measurement addNewMeasurement(MapMR map, boolean areaMode) {
        Measurement measurement = createMeasurement(map, areaMode);
        measurements.add(measurement);
        activeIndex = measurements.size() - 1;
        return measurement;
    }

    public Measurement getActive() {
        // Returns null only when the list is empty.
        if (measurements.isEmpty()) {
            return null;
        }
        return measurements.get(activeIndex);
    }

    public int getActiveIndex() {
        return activeIndex;
    }

    /**
     * Returns the internal list itself, so changes the caller makes alter this manager's state and
     * the range that activeIndex must stay within.
     */
    public List<Measurement> getAll() {
        return measurements;
    }

    /**
     * Leaves exactly one fresh measurement, at active index 0, after removing the map objects of
     * all earlier ones.
     */
    public Measurement init(MapMR map, boolean areaMode) {
        for (Measurement measurement : measurements) {
            clearMeasurementMapObjects(measurement);
        }
        measurements.clear();
        activeIndex = 0;
        Measurement measurement = createMeasurement(map, areaMode);
        measurements.add(measurement);
        return measurement;
    }

    public Measurement loadFromMeasurementRecord(MeasurementRecord record, MapMR map, boolean fallbackAreaMode) {
        // The null check comes before the clearing, so a null record leaves the current
        // measurements untouched.
        if (record == null) {
            return null;
        }
        Log.d("MapsRuler2", "MeasurementManager.loadFromMeasurementRecord: name=" + safe(record.getName())
                + " geometryType=" + record.getMapGeometry().getGeometryType()
                + " points=" + countPoints(record)
                + " navigatorGroups=" + countNavigatorGroups(record)
                + " fallbackAreaMode=" + fallbackAreaMode);

        for (Measurement measurement : measurements) {
            clearMeasurementMapObjects(measurement);
        }
        measurements.clear();
        activeIndex = 0;

        // The mode is chosen before creation so that isPolygon is already set when the mapper
        // copies the record's data in.
        boolean areaModeFromRecord = inferModeFromMeasurementRecord(record, fallbackAreaMode);
        Measurement measurement = createMeasurement(map, areaModeFromRecord);
        measurements.add(measurement);

        MeasurementRecordMapper.applyToMeasurementObject(record, measurement);
        Log.d("MapsRuler2", "MeasurementManager.loadFromMeasurementRecord: created measurement color=" + measurement.lineColor + " isAreaMode=" + measurement.isPolygon + " pointStackSize=" + (measurement.points == null ? 0 : measurement.points.size()));
        // The total is recomputed from the points only when the mapper left it at zero or below
        // and there is at least one point.
        if (measurement.totalMeters <= 0.0f && !measurement.points.isEmpty()) {
            measurement.totalMeters = DistanceCalculator.totalDistance(measurement.points);
            Log.d("MapsRuler2", "MeasurementManager.loadFromMeasurementRecord: recalculated totalmeter=" + measurement.totalMeters);
        }
        return measurement;
    }

    public Measurement removeActiveMeasurement() {
        Measurement active = getActive();
        // The last remaining measurement is cleared in place rather than removed, so this method
        // never empties the list and returns that same object.
        if (measurements.size() <= 1) {
            clearMeasurementMapObjects(active);
            active.points.clear();
            active.markers.clear();
            active.pointNavigatorGroups.clear();
            active.pointInfos.clear();
            active.totalMeters = 0f;
            active.totalAreaSquareMeters = 0;
            return active;
        }

        clearMeasurementMapObjects(active);
        measurements.remove(activeIndex);
        // If the removed entry was last, the active entry becomes the new last one; otherwise the
        // same index now holds the next measurement. For example, with three entries, removing
        // index 2 makes index 1 active.
        if (activeIndex >= measurements.size()) {
            activeIndex = measurements.size() - 1;
        }
        return measurements.get(activeIndex);
    }

    /**
     * Out-of-range indexes are ignored; removing the only entry empties the list.
     */
    public void removeByIndex(int index) {
        if (index < 0 || index >= measurements.size()) {
            return;
        }
        clearMeasurementMapObjects(measurements.get(index));
        measurements.remove(index);
        // Removing an entry before the active one shifts the list left, so decrementing keeps the
        // same measurement active; for example, active 3 becomes 2 after removing index 1.
        if (index < activeIndex) {
            activeIndex--;
        }
        if (activeIndex >= measurements.size()) {
            activeIndex = measurements.size() - 1;
        }
        // After the list becomes empty, the clamp above gives -1, which is raised back to 0.
        if (activeIndex < 0) {
            activeIndex = 0;
        }
    }

    public Measurement setActiveByIndex(int index) {
        // An out-of-range index returns null and leaves the active entry unchanged.
        if (index < 0 || index >= measurements.size()) {
            return null;
        }
        activeIndex = index;
        return measurements.get(index);
    }

    public int size() {
        return measurements.size();
    }
}
