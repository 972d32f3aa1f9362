/*
 * Serializes a MeasurementRecordBundle into a GPX 1.1 document string. toGpx writes a gpx root and
 * a metadata block holding name, description, time and the bounding box of all points.
 * writeMeasurement then writes one element per record: a trk for GPS-recorded records with track
 * points, a wpt for point geometry, and an rte otherwise, with polygons closed by repeating their
 * first point. Numbers are formatted by formatCoordinate and times by formatUtc. Any exception
 * while writing makes toGpx return null instead of a partial document.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.text.TextUtils;
import android.util.Xml;

import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;
import com.ixvadex.persistence.record.TrackPoint;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.xmlpull.v1.XmlSerializer;

import unnamed.StringUtils;

public final class MapsRulerGpxWriter {

    /**
     * Written as a plain xmlns attribute on the root, so every unprefixed element falls into this
     * default namespace.
     */
    private static final String GPX_NS = "http://www.topografix.com/GPX/1/1";

    private MapsRulerGpxWriter() {
    }

    /**
     * Changes the caller's bundle: an empty name is replaced by fallbackName, or by "" when that
     * is null. An empty name is later written as "Saved measurement".
     */
    public static String toGpx(MeasurementRecordBundle bundle, String fallbackName) {
        if (bundle == null) {
            return null;
        }

        if (TextUtils.isEmpty(bundle.getName())) {
            bundle.setName(fallbackName == null ? "" : fallbackName);
        }

        return toGpx(bundle);
    }

    public static String toGpx(MeasurementRecordBundle bundle) {
        // The same null comes back for a null bundle, for an empty measurement list, and from the
        // catch below, so callers cannot tell these cases apart.
        if (bundle == null || bundle.getMeasurements() == null || bundle.getMeasurements().isEmpty()) {
            return null;
        }

        try {
            final StringWriter writer = new StringWriter();
            final XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            // The declaration is written as UTF-8 with standalone set to true. Indentation is
            // turned on after it.
            serializer.startDocument("UTF-8", true);
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            serializer.startTag(null, "gpx");
            serializer.attribute(null, "version", "1.1");
            serializer.attribute(null, "creator", "Maps Ruler");
            serializer.attribute(null, "xmlns", GPX_NS);

            writeMetadata(serializer, bundle);

            final List<MeasurementRecord> measurements = bundle.getMeasurements();
            // index and size count every entry, skipped ones included. With three records where
            // the second is null, the other two are named "... - Measurement 1" and "... -
            // Measurement 3".
            for (int index = 0; index < measurements.size(); index++) {
                MeasurementRecord record = measurements.get(index);
                // A record is written only if its map geometry has points, even when it would be
                // exported as a track from its track points.
                if (record == null || record.getMapGeometry().getPoints().isEmpty()) {
                    continue;
                }

                writeMeasurement(serializer, bundle, record, index, measurements.size());
            }

            serializer.endTag(null, "gpx");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            return null;
        }
    }

    private static void writeMetadata(XmlSerializer serializer, MeasurementRecordBundle bundle) throws Exception {
        serializer.startTag(null, "metadata");
        writeSimpleTag(serializer, "name", safeRecordName(bundle.getName()));
        if (!TextUtils.isEmpty(bundle.getMapDataSet().getDescription())) {
            writeSimpleTag(serializer, "desc", bundle.getMapDataSet().getDescription());
        }
        // lastModifiedAt is used when positive, otherwise createdAt, and no time element is
        // written when both are 0 or less.
        final long timestamp = bundle.getLastModifiedAt() > 0L
                ? bundle.getLastModifiedAt()
                : bundle.getCreatedAt();
        if (timestamp > 0L) {
            writeSimpleTag(serializer, "time", formatUtc(timestamp));
        }
        writeBounds(serializer, bundle.getMeasurements());
        serializer.endTag(null, "metadata");
    }

    /**
     * Takes in the geometry points and the track points of every record, including records toGpx
     * skips. Starting from the infinities lets the first point set all four bounds. If no point is
     * found the bounds stay infinite and nothing is written. For example, (10, 20) and (12, 18)
     * give minlat 10, minlon 18, maxlat 12 and maxlon 20.
     */
    private static void writeBounds(XmlSerializer serializer, List<MeasurementRecord> measurements) throws Exception {
        if (measurements == null || measurements.isEmpty()) {
            return;
        }

        double minLat = Double.POSITIVE_INFINITY;
        double minLon = Double.POSITIVE_INFINITY;
        double maxLat = Double.NEGATIVE_INFINITY;
        double maxLon = Double.NEGATIVE_INFINITY;

        for (MeasurementRecord record : measurements) {
            if (record == null) {
                continue;
            }

            for (MapPoint point : record.getMapGeometry().getPoints()) {
                if (point == null) {
                    continue;
                }
                minLat = Math.min(minLat, point.lat);
                minLon = Math.min(minLon, point.lng);
                maxLat = Math.max(maxLat, point.lat);
                maxLon = Math.max(maxLon, point.lng);
            }

            for (TrackPoint point : record.getTrackPoints()) {
                if (point == null) {
                    continue;
                }
                minLat = Math.min(minLat, point.getLat());
                minLon = Math.min(minLon, point.getLng());
                maxLat = Math.max(maxLat, point.getLat());
                maxLon = Math.max(maxLon, point.getLng());
            }
        }

        if (!Double.isFinite(minLat) || !Double.isFinite(minLon)
                || !Double.isFinite(maxLat) || !Double.isFinite(maxLon)) {
            return;
        }

        serializer.startTag(null, "bounds");
        serializer.attribute(null, "minlat", formatCoordinate(minLat));
        serializer.attribute(null, "minlon", formatCoordinate(minLon));
        serializer.attribute(null, "maxlat", formatCoordinate(maxLat));
        serializer.attribute(null, "maxlon", formatCoordinate(maxLon));
        serializer.endTag(null, "bounds");
    }

    private static void writeMeasurement(
            XmlSerializer serializer,
            MeasurementRecordBundle bundle,
            MeasurementRecord record,
            int index,
            int totalCount
    ) throws Exception {
        // The track test runs first, so a GPS record with track points becomes a trk even when its
        // geometry type is POINT.
        if (shouldExportAsTrack(record)) {
            writeTrack(serializer, bundle, record, index, totalCount);
            return;
        }

        if (record.getMapGeometry().getGeometryType() == MapGeometryType.POINT) {
            // Only the first geometry point becomes the waypoint, and any further points are not
            // written.
            MapPoint point = record.getMapGeometry().getPoints().get(0);
            writeWaypoint(serializer, buildName(bundle, record, index, totalCount), point);
            return;
        }

        writeRoute(serializer, bundle, record, index, totalCount);
    }

    private static void writeRoute(
            XmlSerializer serializer,
            MeasurementRecordBundle bundle,
            MeasurementRecord record,
            int index,
            int totalCount
    ) throws Exception {
        // Any geometry other than POINT that is not exported as a track is written here as a
        // route.
        serializer.startTag(null, "rte");
        writeSimpleTag(serializer, "name", buildName(bundle, record, index, totalCount));
        if (!TextUtils.isEmpty(record.getDescription())) {
            writeSimpleTag(serializer, "desc", record.getDescription());
        }

        final List<MapPoint> points = record.getMapGeometry().getPoints();
        for (MapPoint point : points) {
            writeRoutePoint(serializer, point);
        }

        // Close the polygon ring by repeating the first point
        if (record.getMapGeometry().getGeometryType() == MapGeometryType.POLYGON && !points.isEmpty()) {
            MapPoint first = points.get(0);
            MapPoint last = points.get(points.size() - 1);
            // Points within 1e-7 degrees in both latitude and longitude count as the same, so a
            // ring that is already closed gets no duplicate point.
            if (first != null && last != null && !isSamePoint(first, last)) {
                writeRoutePoint(serializer, first);
            }
        }

        serializer.endTag(null, "rte");
    }

    private static void writeTrack(
            XmlSerializer serializer,
            MeasurementRecordBundle bundle,
            MeasurementRecord record,
            int index,
            int totalCount
    ) throws Exception {
        // The record's track points go into a single trkseg, and its geometry points are not used
        // here.
        serializer.startTag(null, "trk");
        writeSimpleTag(serializer, "name", buildName(bundle, record, index, totalCount));
        if (!TextUtils.isEmpty(record.getDescription())) {
            writeSimpleTag(serializer, "desc", record.getDescription());
        }

        serializer.startTag(null, "trkseg");
        for (TrackPoint point : record.getTrackPoints()) {
            writeTrackPoint(serializer, point);
        }
        serializer.endTag(null, "trkseg");
        serializer.endTag(null, "trk");
    }

    private static void writeWaypoint(XmlSerializer serializer, String name, MapPoint point) throws Exception {
        if (point == null) {
            return;
        }

        serializer.startTag(null, "wpt");
        serializer.attribute(null, "lat", formatCoordinate(point.lat));
        serializer.attribute(null, "lon", formatCoordinate(point.lng));
        writeSimpleTag(serializer, "name", name);
        serializer.endTag(null, "wpt");
    }

    private static void writeRoutePoint(XmlSerializer serializer, MapPoint point) throws Exception {
        if (point == null) {
            return;
        }

        serializer.startTag(null, "rtept");
        serializer.attribute(null, "lat", formatCoordinate(point.lat));
        serializer.attribute(null, "lon", formatCoordinate(point.lng));
        serializer.endTag(null, "rtept");
    }

    private static void writeTrackPoint(XmlSerializer serializer, TrackPoint point) throws Exception {
        if (point == null) {
            return;
        }

        // Children follow the element order of the GPX 1.1 waypoint type, from ele through dgpsid,
        // so reordering them breaks schema order. Unset values are recognised by sentinels: NaN
        // for altitude, magnetic variation and geoid height, 0 or less for the timestamp, empty
        // for strings, and negative for counts, dilutions and the DGPS fields.
        serializer.startTag(null, "trkpt");
        serializer.attribute(null, "lat", formatCoordinate(point.getLat()));
        serializer.attribute(null, "lon", formatCoordinate(point.getLng()));
        if (!Double.isNaN(point.getAltitudeMeters())) {
            writeSimpleTag(serializer, "ele", formatCoordinate(point.getAltitudeMeters()));
        }
        if (point.getTimestampMillis() > 0L) {
            writeSimpleTag(serializer, "time", formatUtc(point.getTimestampMillis()));
        }
        if (!Float.isNaN(point.getMagneticVariationDegrees())) {
            // Only non-negative values are written, so a negative variation is dropped just like
            // NaN.
            if (point.getMagneticVariationDegrees() >= 0f) {
                writeSimpleTag(serializer, "magvar", formatCoordinate(point.getMagneticVariationDegrees()));
            }
        }
        if (!Double.isNaN(point.getGeoidHeightMeters())) {
            writeSimpleTag(serializer, "geoidheight", formatCoordinate(point.getGeoidHeightMeters()));
        }
        if (!TextUtils.isEmpty(point.getName())) {
            writeSimpleTag(serializer, "name", point.getName());
        }
        if (!TextUtils.isEmpty(point.getComment())) {
            writeSimpleTag(serializer, "cmt", point.getComment());
        }
        if (!TextUtils.isEmpty(point.getDescription())) {
            writeSimpleTag(serializer, "desc", point.getDescription());
        }
        if (!TextUtils.isEmpty(point.getSource())) {
            writeSimpleTag(serializer, "src", point.getSource());
        }
        if (!TextUtils.isEmpty(point.getSymbol())) {
            writeSimpleTag(serializer, "sym", point.getSymbol());
        }
        if (!TextUtils.isEmpty(point.getType())) {
            writeSimpleTag(serializer, "type", point.getType());
        }
        if (!TextUtils.isEmpty(point.getFixType())) {
            writeSimpleTag(serializer, "fix", point.getFixType());
        }
        if (point.getSatelliteCount() >= 0) {
            writeSimpleTag(serializer, "sat", Integer.toString(point.getSatelliteCount()));
        }
        if (point.getHorizontalDilutionOfPrecision() >= 0f) {
            writeSimpleTag(serializer, "hdop", formatCoordinate(point.getHorizontalDilutionOfPrecision()));
        }
        if (point.getVerticalDilutionOfPrecision() >= 0f) {
            writeSimpleTag(serializer, "vdop", formatCoordinate(point.getVerticalDilutionOfPrecision()));
        }
        if (point.getPositionDilutionOfPrecision() >= 0f) {
            writeSimpleTag(serializer, "pdop", formatCoordinate(point.getPositionDilutionOfPrecision()));
        }
        if (point.getDifferentialAgeSeconds() >= 0f) {
            writeSimpleTag(serializer, "ageofdgpsdata", formatCoordinate(point.getDifferentialAgeSeconds()));
        }
        if (point.getDgpsStationId() >= 0) {
            writeSimpleTag(serializer, "dgpsid", Integer.toString(point.getDgpsStationId()));
        }
        serializer.endTag(null, "trkpt");
    }

    private static void writeSimpleTag(XmlSerializer serializer, String name, String value) throws Exception {
        serializer.startTag(null, name);
        // A null value writes an empty element rather than leaving the element out.
        serializer.text(value == null ? "" : value);
        serializer.endTag(null, name);
    }

    /**
     * With at most one record, the trimmed record name is used, or the bundle name when it is
     * empty. With several, a set record name that differs from the bundle name is kept; otherwise
     * the name is built from the index. For example, bundle "Park" at index 1 with an empty record
     * name gives "Park - Measurement 2".
     */
    private static String buildName(
            MeasurementRecordBundle bundle,
            MeasurementRecord record,
            int index,
            int totalCount
    ) {
        String recordName = record.getName() == null ? "" : record.getName().trim();
        String bundleName = safeRecordName(bundle.getName());
        if (totalCount <= 1) {
            return TextUtils.isEmpty(recordName) ? bundleName : recordName;
        }

        if (!TextUtils.isEmpty(recordName) && !recordName.equals(bundleName)) {
            return recordName;
        }

        return StringUtils.concat(bundleName, " - Measurement ").append(index + 1).toString();
    }

    private static String safeRecordName(String name) {
        return TextUtils.isEmpty(name) ? "Saved measurement" : name;
    }

    /**
     * Only the source types LIVE_GPS and EXTERNAL_GPS qualify, and only with at least one track
     * point. Other records go out as waypoints or routes even when they hold track points.
     */
    private static boolean shouldExportAsTrack(MeasurementRecord record) {
        if (record == null) {
            return false;
        }

        String sourceType = record.getSourceType();
        return ("LIVE_GPS".equals(sourceType) || "EXTERNAL_GPS".equals(sourceType))
                && record.getTrackPoints() != null
                && !record.getTrackPoints().isEmpty();
    }

    private static boolean isSamePoint(MapPoint first, MapPoint second) {
        return Math.abs(first.lat - second.lat) < 0.0000001d
                && Math.abs(first.lng - second.lng) < 0.0000001d;
    }

    /**
     * Locale.US keeps a period as the decimal mark on comma locales, and values round to six
     * places, so 12.5 becomes "12.500000". Elevations and dilutions use this too.
     */
    private static String formatCoordinate(double value) {
        return String.format(Locale.US, "%.6f", value);
    }

    /**
     * Formats in UTC at second precision, so 1000 ms and 1500 ms after the epoch give the same
     * text. A new formatter is built on each call, so no formatter state is shared between calls.
     */
    private static String formatUtc(long timestampMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestampMillis));
    }
}
