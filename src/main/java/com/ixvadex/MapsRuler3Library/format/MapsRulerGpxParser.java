/*
 * Reads a GPX stream into a MapDataSet made of waypoint, route and track-segment features.
 * parseMapDataSet walks the pull-parser events. On each metadata, wpt, trk or rte start tag it
 * hands the parser to a sub-parser, which consumes events until the parser sits on that element's
 * own end tag. The outer loop's next() then steps past that end tag, so each sub-parser must stop
 * exactly there. Features are built by createBaseFeature, points come from
 * readLatLonFromAttributes, and text elements are mapped through applyCommonText. Tag names match
 * case-insensitively.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapFeature;
import com.ixvadex.persistence.mapdata.MapGeometry;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapPoint;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorUtils;

public final class MapsRulerGpxParser {

    private static final String TAG = "MapsRulerGpx";

    private MapsRulerGpxParser() {
    }

    /**
     * Returns null for a null stream and also for a document that yields no features, so a GPX
     * with only metadata counts as nothing imported. The dataset name starts as sourceName, or
     * "Imported GPX" when that is empty, and a non-empty metadata name replaces it.
     */
    public static MapDataSet parseMapDataSet(InputStream inputStream, String sourceName) throws Exception {
        if (inputStream == null) {
            return null;
        }

        MapDataSet mapDataSet = new MapDataSet();
        mapDataSet.setSourceFormat("gpx");
        mapDataSet.setDatasetName(TextUtils.isEmpty(sourceName) ? "Imported GPX" : sourceName);
        Log.d(TAG, "parseMapDataSet: fallbackName=" + sourceName);

        XmlPullParser parser = Xml.newPullParser();
        // A null encoding makes the pull parser detect the encoding from the stream itself.
        parser.setInput(inputStream, null);

        int eventType = parser.getEventType();
        // The loop starts on START_DOCUMENT and acts only on start tags. Unrecognised elements are
        // not skipped, so their children are still visited here.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                final String tagName = parser.getName();

                if ("metadata".equalsIgnoreCase(tagName)) {
                    Log.d(TAG, "parseMapDataSet: found <metadata>");
                    parseMetadata(parser, mapDataSet);
                } else if ("wpt".equalsIgnoreCase(tagName)) {
                    MapFeature feature = parseWaypoint(parser);
                    if (feature != null) {
                        mapDataSet.getFeatures().add(feature);
                        Log.d(TAG, "parseMapDataSet: added waypoint feature name=" + feature.getName());
                    }
                } else if ("trk".equalsIgnoreCase(tagName)) {
                    // A track yields one feature per non-empty trkseg, or none at all, in which
                    // case addAll adds nothing.
                    ArrayList<MapFeature> trackFeatures = parseTrack(parser);
                    mapDataSet.getFeatures().addAll(trackFeatures);
                    Log.d(TAG, "parseMapDataSet: added track segments count=" + trackFeatures.size());
                } else if ("rte".equalsIgnoreCase(tagName)) {
                    MapFeature feature = parseRoute(parser);
                    if (feature != null) {
                        mapDataSet.getFeatures().add(feature);
                        Log.d(TAG, "parseMapDataSet: added route feature name=" + feature.getName()
                                + ", pointCount=" + feature.getGeometry().getPoints().size());
                    }
                }
            }

            eventType = parser.next();
        }

        Log.d(TAG, "parseMapDataSet: total featureCount=" + mapDataSet.getFeatures().size()
                + ", datasetName=" + mapDataSet.getDatasetName());
        return mapDataSet.getFeatures().isEmpty() ? null : mapDataSet;
    }

    /**
     * currentTag is the most recent start tag and is cleared on any end tag. Text therefore counts
     * only directly inside an element, not whitespace after it. Only name and desc elements that
     * are direct children of metadata set the value, so author/name is passed over.
     */
    private static void parseMetadata(XmlPullParser parser, MapDataSet mapDataSet) throws Exception {
        // Text sits at the depth of its enclosing element. With metadata at depth 2, name text
        // directly under it is at depth 3, while author/name text is at depth 4.
        final int childDepth = parser.getDepth() + 1;
        String currentTag = null;
        // The loop ends on the metadata end tag. A later name or desc overwrites an earlier one.
        while (!(parser.getEventType() == XmlPullParser.END_TAG && "metadata".equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                currentTag = parser.getName();
            } else if (parser.getEventType() == XmlPullParser.TEXT && currentTag != null && parser.getDepth() == childDepth) {
                final String value = parser.getText();
                if ("name".equalsIgnoreCase(currentTag) && !TextUtils.isEmpty(value)) {
                    mapDataSet.setDatasetName(value.trim());
                } else if ("desc".equalsIgnoreCase(currentTag) && !TextUtils.isEmpty(value)) {
                    mapDataSet.setDescription(value.trim());
                }
            } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                currentTag = null;
            }
            parser.next();
        }

        Log.d(TAG, "parseMetadata: datasetName=" + mapDataSet.getDatasetName()
                + ", descriptionLength=" + (mapDataSet.getDescription() == null ? 0 : mapDataSet.getDescription().length()));
    }

    /**
     * Called on the rte START_TAG. Name, desc, cmt and src text directly inside rte goes to the
     * route feature; text inside rtept is passed over. Only rtept attributes give points.
     */
    private static MapFeature parseRoute(XmlPullParser parser) throws Exception {
        final int childDepth = parser.getDepth() + 1;
        MapFeature feature = createBaseFeature(MapGeometryType.LINE_STRING);
        ArrayList<MapPoint> points = feature.getGeometry().getPoints();
        String currentTag = null;

        while (!(parser.getEventType() == XmlPullParser.END_TAG && "rte".equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                currentTag = parser.getName();
                if ("rtept".equalsIgnoreCase(currentTag)) {
                    // An rtept whose lat/lon is missing or unparsable gives null and is dropped,
                    // and the rest of the route is still kept.
                    MapPoint point = readLatLonFromAttributes(parser);
                    if (point != null) {
                        points.add(point);
                    }
                }
            } else if (parser.getEventType() == XmlPullParser.TEXT && currentTag != null && parser.getDepth() == childDepth) {
                applyCommonText(feature, currentTag, parser.getText());
            } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                currentTag = null;
            }
            parser.next();
        }

        Log.d(TAG, "parseRoute: name=" + feature.getName() + ", pointCount=" + points.size());
        // A route that ends with no usable rtept returns null, so the caller adds no feature.
        return points.isEmpty() ? null : feature;
    }

    /**
     * Called on the trk start tag; each trkseg becomes its own line feature. name and desc are
     * stored as they arrive, so each segment takes the values seen before its trkseg. This text is
     * not depth-checked, but trkseg content is consumed by parseTrackSegment and never reaches
     * this loop.
     */
    private static ArrayList<MapFeature> parseTrack(XmlPullParser parser) throws Exception {
        ArrayList<MapFeature> segments = new ArrayList<MapFeature>();
        String trackName = "";
        String trackDescription = "";
        int segmentIndex = 0;
        String currentTag = null;

        while (!(parser.getEventType() == XmlPullParser.END_TAG && "trk".equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                currentTag = parser.getName();
                if ("trkseg".equalsIgnoreCase(currentTag)) {
                    // The nested call leaves the parser on the trkseg end tag. currentTag stays
                    // "trkseg", which matches neither name nor desc.
                    MapFeature segment = parseTrackSegment(parser);
                    if (segment != null) {
                        segment.setName(buildSegmentName(trackName, segmentIndex));
                        segment.setDescription(trackDescription);
                        segments.add(segment);
                        // The index grows only for kept segments, so empty trksegs leave no gaps:
                        // kept segments 0, 1 and 2 become "Walk", "Walk (2)" and "Walk (3)".
                        segmentIndex++;
                    }
                }
            } else if (parser.getEventType() == XmlPullParser.TEXT && currentTag != null) {
                final String value = parser.getText();
                if ("name".equalsIgnoreCase(currentTag) && !TextUtils.isEmpty(value)) {
                    trackName = value.trim();
                } else if ("desc".equalsIgnoreCase(currentTag) && !TextUtils.isEmpty(value)) {
                    trackDescription = value.trim();
                }
            } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                currentTag = null;
            }
            parser.next();
        }

        // A single segment takes the plain track name without a segment number
        if (segments.size() == 1 && !TextUtils.isEmpty(trackName)) {
            // Index 0 already gets the plain name. This line matters when the name element follows
            // the trkseg, because that segment was then named "GPX Track".
            segments.get(0).setName(trackName);
        }

        Log.d(TAG, "parseTrack: trackName=" + trackName + ", segmentCount=" + segments.size());
        return segments;
    }

    /**
     * Called on the trkseg start tag. Collects each trkpt's coordinates and passes over trkpt
     * children such as ele or time. Returns null when no trkpt had usable coordinates.
     */
    private static MapFeature parseTrackSegment(XmlPullParser parser) throws Exception {
        MapFeature feature = createBaseFeature(MapGeometryType.LINE_STRING);
        ArrayList<MapPoint> points = feature.getGeometry().getPoints();

        while (!(parser.getEventType() == XmlPullParser.END_TAG && "trkseg".equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG && "trkpt".equalsIgnoreCase(parser.getName())) {
                MapPoint point = readLatLonFromAttributes(parser);
                if (point != null) {
                    points.add(point);
                }
            }
            parser.next();
        }

        Log.d(TAG, "parseTrackSegment: pointCount=" + points.size());
        return points.isEmpty() ? null : feature;
    }

    /**
     * Called on the wpt start tag. Without usable lat/lon the whole element is skipped, still
     * ending on its end tag as the caller expects.
     */
    private static MapFeature parseWaypoint(XmlPullParser parser) throws Exception {
        MapPoint point = readLatLonFromAttributes(parser);
        if (point == null) {
            skipCurrentTag(parser);
            return null;
        }

        MapFeature feature = createBaseFeature(MapGeometryType.POINT);
        feature.getGeometry().getPoints().add(point);
        parseCommonFeatureText(parser, feature, "wpt");
        return feature;
    }

    /**
     * Each text event goes to applyCommonText under the latest start tag, and any end tag clears
     * that tag. There is no depth check, so name text at any depth below the element counts.
     */
    private static void parseCommonFeatureText(XmlPullParser parser, MapFeature feature, String endTagName) throws Exception {
        String currentTag = null;
        while (!(parser.getEventType() == XmlPullParser.END_TAG && endTagName.equalsIgnoreCase(parser.getName()))) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                currentTag = parser.getName();
            } else if (parser.getEventType() == XmlPullParser.TEXT && currentTag != null) {
                applyCommonText(feature, currentTag, parser.getText());
            } else if (parser.getEventType() == XmlPullParser.END_TAG) {
                currentTag = null;
            }
            parser.next();
        }
    }

    /**
     * A null feature, empty tag or empty text is ignored. name overwrites, so the last one wins.
     * desc or cmt is stored only while no description is set, so desc "A" followed by cmt "B"
     * leaves "A". src becomes the layer name.
     */
    private static void applyCommonText(MapFeature feature, String tagName, String value) {
        if (feature == null || TextUtils.isEmpty(tagName) || TextUtils.isEmpty(value)) {
            return;
        }

        final String trimmed = value.trim();
        if ("name".equalsIgnoreCase(tagName)) {
            feature.setName(trimmed);
        } else if ("src".equalsIgnoreCase(tagName)) {
            feature.getSourceInfo().setLayerName(trimmed);
        } else if ("desc".equalsIgnoreCase(tagName) || "cmt".equalsIgnoreCase(tagName)) {
            if (TextUtils.isEmpty(feature.getDescription())) {
                feature.setDescription(trimmed);
            }
        }
    }

    /**
     * Every parsed feature gets the same stroke colour, and the fill comes from
     * ColorUtils.withAlpha applied to it with 72.
     */
    private static MapFeature createBaseFeature(MapGeometryType geometryType) {
        MapFeature feature = new MapFeature();
        MapGeometry geometry = new MapGeometry();
        geometry.setGeometryType(geometryType);
        feature.setGeometry(geometry);
        feature.getStyle().setStrokeColor(Color.parseColor("#2AA1B3"));
        feature.getStyle().setFillColor(ColorUtils.withAlpha(feature.getStyle().getStrokeColor(), 72));
        return feature;
    }

    /**
     * A missing or empty lat or lon, or text that Double.parseDouble rejects such as "12,5", gives
     * null with a warning instead of an exception. One bad point therefore never aborts the
     * import.
     */
    private static MapPoint readLatLonFromAttributes(XmlPullParser parser) {
        if (parser == null) {
            return null;
        }

        try {
            final String latText = parser.getAttributeValue(null, "lat");
            final String lonText = parser.getAttributeValue(null, "lon");
            if (TextUtils.isEmpty(latText) || TextUtils.isEmpty(lonText)) {
                Log.w(TAG, "readLatLonFromAttributes: missing lat/lon on tag=" + parser.getName());
                return null;
            }

            return new MapPoint(Double.parseDouble(latText), Double.parseDouble(lonText));
        } catch (Exception e) {
            Log.w(TAG, "readLatLonFromAttributes: failed for tag=" + parser.getName(), e);
            return null;
        }
    }

    /**
     * Must be called on a start tag, which counts as depth 1. For wpt containing name, depth is 2
     * after the name start, 1 at its end, and 0 at the wpt end, where the loop stops.
     */
    private static void skipCurrentTag(XmlPullParser parser) throws Exception {
        int depth = 1;
        while (depth > 0) {
            final int eventType = parser.next();
            if (eventType == XmlPullParser.START_TAG) {
                depth++;
            } else if (eventType == XmlPullParser.END_TAG) {
                depth--;
            }
        }
    }

    /**
     * An empty name becomes "GPX Track". Index 0 gives the bare name, and index n appends "
     * (n+1)", so index 1 gives "Walk (2)".
     */
    private static String buildSegmentName(String trackName, int segmentIndex) {
        final String safeTrackName = TextUtils.isEmpty(trackName) ? "GPX Track" : trackName;
        if (segmentIndex <= 0) {
            return safeTrackName;
        }
        return new StringBuilder()
                .append(safeTrackName)
                .append(" (")
                .append(segmentIndex + 1)
                .append(")")
                .toString();
    }
}
