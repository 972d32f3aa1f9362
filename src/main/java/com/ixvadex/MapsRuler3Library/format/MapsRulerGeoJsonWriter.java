/*
 * Serializes a MeasurementRecordBundle into a GeoJSON FeatureCollection string using Gson.
 * toGeoJson writes the collection's name and optional description, then asks toFeature for one
 * Feature per measurement, skipping those that yield none. Polygon geometries become Polygon
 * features with an outer ring and any inner rings of at least three entries; every other type
 * becomes a LineString. Style, visibility and source layer go into each feature's properties, and
 * null is returned when nothing can be written.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.text.TextUtils;

import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.mapdata.MapStyle;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import unnamed.StringUtils;

public final class MapsRulerGeoJsonWriter {
    private MapsRulerGeoJsonWriter() {
    }

    /**
     * Changes the caller's bundle: an empty bundle name is replaced by sourceFileName, or by ""
     * when that is null, which safeRecordName later turns into "Saved measurement".
     */
    public static String toGeoJson(MeasurementRecordBundle bundle, String sourceFileName) {
        if (bundle == null) {
            return null;
        }
        if (TextUtils.isEmpty(bundle.getName())) {
            bundle.setName(sourceFileName == null ? "" : sourceFileName);
        }
        return toGeoJson(bundle);
    }

    /**
     * Returns null when there are no measurements.
     */
    public static String toGeoJson(MeasurementRecordBundle bundle) {
        if (bundle == null || bundle.getMeasurements() == null || bundle.getMeasurements().isEmpty()) {
            return null;
        }

        JsonObject root = new JsonObject();
        root.addProperty("type", "FeatureCollection");
        root.addProperty("name", safeRecordName(bundle.getName()));
        if (!TextUtils.isEmpty(bundle.getMapDataSet().getDescription())) {
            root.addProperty("description", bundle.getMapDataSet().getDescription());
        }

        JsonArray features = new JsonArray();
        List<MeasurementRecord> measurements = bundle.getMeasurements();
        // Index and total are passed so buildFeatureName can number measurements that lack a
        // distinct name.
        for (int index = 0; index < measurements.size(); index++) {
            JsonObject feature = toFeature(bundle, measurements.get(index), index, measurements.size());
            if (feature != null) {
                features.add(feature);
            }
        }
        // When every measurement was skipped, null is returned instead of an empty collection.
        if (features.size() == 0) {
            return null;
        }
        root.add("features", features);
        return root.toString();
    }

    private static JsonObject toFeature(MeasurementRecordBundle bundle, MeasurementRecord measurementRecord, int index, int total) {
        // Measurements whose geometry has no points produce no feature.
        if (measurementRecord == null || measurementRecord.getMapGeometry().getPoints().isEmpty()) {
            return null;
        }

        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        if (!TextUtils.isEmpty(measurementRecord.getMeasurementUuid())) {
            feature.addProperty("id", measurementRecord.getMeasurementUuid());
        }

        JsonObject properties = new JsonObject();
        properties.addProperty("name", buildFeatureName(bundle, measurementRecord, index, total));
        if (!TextUtils.isEmpty(measurementRecord.getDescription())) {
            properties.addProperty("description", measurementRecord.getDescription());
        }
        // The measurement's own layer name takes precedence over the data set's source layer name.
        if (!TextUtils.isEmpty(measurementRecord.getSourceInfo().getLayerName())) {
            properties.addProperty("sourceLayerName", measurementRecord.getSourceInfo().getLayerName());
        } else if (!TextUtils.isEmpty(bundle.getMapDataSet().getSourceLayerName())) {
            properties.addProperty("sourceLayerName", bundle.getMapDataSet().getSourceLayerName());
        }
        properties.add("visible", new JsonPrimitive(measurementRecord.isVisible()));
        // Only POLYGON is reported as "area"; every other geometry type is reported as "distance".
        properties.addProperty("measurementType", measurementRecord.getMapGeometry().getGeometryType() == MapGeometryType.POLYGON ? "area" : "distance");

        MapStyle mapStyle = measurementRecord.getMapStyle();
        properties.add("strokeColor", new JsonPrimitive(mapStyle.getStrokeColor()));
        properties.add("fillColor", new JsonPrimitive(mapStyle.getFillColor()));
        properties.add("strokeWidth", new JsonPrimitive(mapStyle.getStrokeWidth()));
        properties.add("fillEnabled", new JsonPrimitive(mapStyle.isFillEnabled()));
        properties.add("outlineEnabled", new JsonPrimitive(mapStyle.isOutlineEnabled()));

        feature.add("properties", properties);

        JsonObject geometry = new JsonObject();
        if (measurementRecord.getMapGeometry().getGeometryType() == MapGeometryType.POLYGON) {
            geometry.addProperty("type", "Polygon");
            JsonArray rings = new JsonArray();
            rings.add(toCoordinateArray(measurementRecord.getMapGeometry().getPoints(), true));
            // A null inner boundary is replaced by an empty list and therefore dropped by the size
            // check, as is any ring with fewer than three entries.
            for (ArrayList<MapPoint> innerBoundary : measurementRecord.getMapGeometry().getInnerBoundaries()) {
                if (innerBoundary == null) {
                    innerBoundary = new ArrayList<MapPoint>();
                }
                if (innerBoundary.size() >= 3) {
                    rings.add(toCoordinateArray(innerBoundary, true));
                }
            }
            geometry.add("coordinates", rings);
        } else {
            geometry.addProperty("type", "LineString");
            geometry.add("coordinates", toCoordinateArray(measurementRecord.getMapGeometry().getPoints(), false));
        }
        feature.add("geometry", geometry);
        return feature;
    }

    /**
     * Null points are skipped; closing compares the list's first and last entries, so if either is
     * null no closing point is added.
     */
    private static JsonArray toCoordinateArray(List<MapPoint> points, boolean isPolygonBoundary) {
        JsonArray coordinates = new JsonArray();
        for (MapPoint point : points) {
            if (point == null) {
                continue;
            }
            coordinates.add(toCoordinate(point));
        }
        // Polygon rings must be closed: repeat the first point if the last one differs.
        if (isPolygonBoundary && !points.isEmpty()) {
            MapPoint firstPoint = points.get(0);
            MapPoint lastPoint = points.get(points.size() - 1);
            if (firstPoint != null && lastPoint != null && !isSamePoint(firstPoint, lastPoint)) {
                coordinates.add(toCoordinate(firstPoint));
            }
        }
        return coordinates;
    }

    // GeoJSON orders a position as longitude, latitude.
    private static JsonArray toCoordinate(MapPoint point) {
        JsonArray coordinate = new JsonArray();
        coordinate.add(new JsonPrimitive(point.lng));
        coordinate.add(new JsonPrimitive(point.lat));
        return coordinate;
    }

    /**
     * Points within 0.0000001 on both axes count as equal, e.g. lat 10.00000005 against 10.0, so a
     * ring ending that close to its start gets no extra closing point.
     */
    private static boolean isSamePoint(MapPoint left, MapPoint right) {
        return Math.abs(left.lat - right.lat) < 0.0000001d
                && Math.abs(left.lng - right.lng) < 0.0000001d;
    }

    /**
     * The measurement name is trimmed before use. With a single measurement, its own name is used,
     * or the bundle name when it is empty. With several, a name equal to the bundle name or empty
     * is numbered, e.g. bundle "Park" with 3 measurements gives "Park - Measurement 2" for an
     * unnamed second one.
     */
    private static String buildFeatureName(MeasurementRecordBundle bundle, MeasurementRecord measurementRecord, int index, int total) {
        String measurementName = measurementRecord.getName() == null ? "" : measurementRecord.getName().trim();
        String recordName = safeRecordName(bundle.getName());
        if (total <= 1) {
            return TextUtils.isEmpty(measurementName) ? recordName : measurementName;
        }
        if (!TextUtils.isEmpty(measurementName) && !measurementName.equals(recordName)) {
            return measurementName;
        }
        return StringUtils.concat(recordName, " - Measurement ").append(index + 1).toString();
    }

    /**
     * Supplies "Saved measurement" when the record name is null or empty.
     */
    private static String safeRecordName(String recordName) {
        return TextUtils.isEmpty(recordName) ? "Saved measurement" : recordName;
    }
}
