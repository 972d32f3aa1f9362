/*
 * Converts a KML stream into a MapDataSet of polygon and polyline features, and from that into a
 * MeasurementRecordBundle. parseMapDataSet walks the XML with a pull parser, using flags and a
 * folder-name stack to decide where each text value belongs. Shared styles are collected by id,
 * and each finished placemark is kept in a KmlPlacemark. At each placemark's end tag, any shared
 * style it references is merged into its inline KmlStyle. After the document ends, buildMapDataSet
 * turns each placemark into a MapFeature through the resolve helpers, which fall back to defaults
 * for missing names, colors, widths and flags.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;

import com.ixvadex.MapsRuler3Library.MeasurementManager;
import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapFeature;
import com.ixvadex.persistence.mapdata.MapFeatureSourceInfo;
import com.ixvadex.persistence.mapdata.MapGeometry;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.mapdata.MapStyle;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import unnamed.AppUtilityHelpers;
import unnamed.StringUtils;

/**
 * Holds only static helpers; the private constructor keeps it from being instantiated.
 */
public final class MapsRulerKmlParser {
    private MapsRulerKmlParser() {
    }

    /**
     * Returns null when no placemark yields a feature, so callers get null rather than an empty
     * data set. The name falls back through resolveRecordName, and a null description becomes "".
     */
    private static MapDataSet buildMapDataSet(List<KmlPlacemark> placemarks,
                                              String documentName,
                                              String documentDescription,
                                              String fallbackName) {
        MapDataSet mapDataSet = new MapDataSet();
        mapDataSet.setSourceFormat("kml");
        mapDataSet.setDatasetName(resolveRecordName(documentName, fallbackName));
        mapDataSet.setDescription(documentDescription != null ? documentDescription : "");

        ArrayList<MapFeature> features = new ArrayList<>();
        for (KmlPlacemark placemark : placemarks) {
            MapFeature feature = toMapFeature(placemark);
            if (feature != null) {
                features.add(feature);
            }
        }

        if (features.isEmpty()) {
            return null;
        }

        mapDataSet.setFeatures(features);
        return mapDataSet;
    }

    // KML coordinates are "lon,lat[,alt]" tuples separated by whitespace.
    private static List<MapPoint> parseCoordinates(String coordinateText, boolean closeRingForPolygon) {
        ArrayList<MapPoint> points = new ArrayList<>();
        if (coordinateText == null) {
            return points;
        }

        // Trimming before the split avoids a leading empty token. Any remaining blank or null
        // token is still skipped below.
        String[] tokens = coordinateText.trim().split("\\s+");
        for (String token : tokens) {
            if (token == null) {
                continue;
            }

            token = token.trim();
            if (token.isEmpty()) {
                continue;
            }

            String[] components = token.split(",");
            // A token needs at least longitude and latitude; a third altitude component is read
            // past and dropped.
            if (components.length < 2) {
                continue;
            }

            try {
                double lon = Double.parseDouble(components[0].trim());
                double lat = Double.parseDouble(components[1].trim());
                // MapPoint takes latitude first, so the KML order is swapped here; for example
                // "10.5,45.2,0" becomes lat 45.2, lng 10.5.
                points.add(new MapPoint(lat, lon));
            } catch (Exception e) {
            }
        }

        // Polygon rings repeat the first point at the end; drop the duplicate.
        if (closeRingForPolygon && points.size() >= 2) {
            MapPoint first = points.get(0);
            MapPoint last = StringUtils.getFromEnd(points, 1);
            // Endpoints within 1e-7 degrees on both axes count as the same point. Inner boundaries
            // are parsed with the same flag, so their closing point is dropped too.
            if (Math.abs(first.lat - last.lat) < 1e-7 && Math.abs(first.lng - last.lng) < 1e-7) {
                points.remove(points.size() - 1);
            }
        }

        return points;
    }

    /**
     * Any parse failure, including null text, yields the given default instead of throwing.
     */
    private static float parseFloat(String valueText, float defaultValue) {
        try {
            return Float.parseFloat(valueText);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    // KML colors are written as aabbggrr.
    private static int parseKmlColor(String kmlColor, int defaultColor) {
        if (TextUtils.isEmpty(kmlColor)) {
            return defaultColor;
        }

        String value = kmlColor.trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        }

        // Only the full eight-digit form with alpha is accepted; a six-digit or other length value
        // returns the default.
        if (value.length() != 8) {
            return defaultColor;
        }

        try {
            int alpha = Integer.parseInt(value.substring(0, 2), 16);
            int blue = Integer.parseInt(value.substring(2, 4), 16);
            int green = Integer.parseInt(value.substring(4, 6), 16);
            int red = Integer.parseInt(value.substring(6, 8), 16);
            // The channels are reordered for Color.argb; for example "ff0000ff" gives alpha 255,
            // blue 0, green 0, red 255, which is opaque red.
            return Color.argb(alpha, red, green, blue);
        } catch (Exception e) {
            return defaultColor;
        }
    }

    /**
     * Returns null for a null stream and for a document with no valid placemark. Parser errors
     * propagate as exceptions.
     */
    public static MapDataSet parseMapDataSet(InputStream stream, String fallbackName) throws Exception {
        if (stream == null) {
            return null;
        }

        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, "UTF-8");

        String documentName = null;
        String documentDescription = null;
        // Each open Folder pushes an empty placeholder, which its name element later replaces; the
        // stack depth tracks Folder nesting.
        ArrayList<String> folderStack = new ArrayList<>();
        HashMap<String, KmlStyle> styles = new HashMap<>();
        ArrayList<KmlPlacemark> placemarks = new ArrayList<>();

        KmlPlacemark currentPlacemark = null;
        KmlStyle currentStyle = null;
        boolean inDocument = false;
        boolean inPlacemark = false;
        boolean inPolygon = false;
        boolean inInnerBoundary = false;
        boolean inLineStyle = false;
        boolean inPolyStyle = false;

        int eventType = parser.getEventType();
        // nextText() below reads the element text and leaves the parser on that element's end tag.
        // That is why the end-tag branch never sees name, color or coordinates, and why
        // parser.next() at the bottom still advances correctly.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tagName = parser.getName();

            if (eventType == XmlPullParser.START_TAG) {
                if ("Document".equals(tagName)) {
                    inDocument = true;
                } else if ("Folder".equals(tagName)) {
                    folderStack.add("");
                } else if ("Placemark".equals(tagName)) {
                    currentPlacemark = new KmlPlacemark();
                    // The folder path is fixed when the placemark opens. A folder's name must
                    // therefore appear before its placemarks to be included.
                    currentPlacemark.sourceFolderName = resolveFolderPath(folderStack);
                    inPlacemark = true;
                } else if ("Polygon".equals(tagName)) {
                    inPolygon = true;
                } else if ("innerBoundaryIs".equals(tagName)) {
                    inInnerBoundary = true;
                } else if ("Style".equals(tagName)) {
                    // A Style with an id is registered as shared, even inside a placemark. A Style
                    // without an id inside a placemark becomes that placemark's inline style. One
                    // without an id elsewhere is ignored, because currentStyle stays null and its
                    // values have no target.
                    String styleId = parser.getAttributeValue(null, "id");
                    if (!TextUtils.isEmpty(styleId)) {
                        currentStyle = new KmlStyle();
                        currentStyle.styleId = styleId;
                        // Placemarks resolve styleUrl when they close, using only the styles
                        // registered so far. A shared style defined after a placemark is not
                        // applied to it.
                        styles.put(styleId, currentStyle);
                    } else if (inPlacemark && currentPlacemark != null) {
                        currentPlacemark.inlineStyle = new KmlStyle();
                    }
                } else if ("LineStyle".equals(tagName)) {
                    inLineStyle = true;
                } else if ("PolyStyle".equals(tagName)) {
                    inPolyStyle = true;
                } else if ("name".equals(tagName)) {
                    // A name goes first to the open placemark, otherwise to the innermost folder,
                    // otherwise to the document. Only the first document-level name is kept.
                    String nameValue = parser.nextText();
                    if (inPlacemark && currentPlacemark != null) {
                        currentPlacemark.name = nameValue;
                    } else if (!folderStack.isEmpty()) {
                        int lastIndex = folderStack.size() - 1;
                        folderStack.set(lastIndex, nameValue == null ? "" : nameValue.trim());
                    } else if (inDocument && TextUtils.isEmpty(documentName)) {
                        documentName = nameValue;
                    }
                } else if ("description".equals(tagName)) {
                    String descriptionValue = parser.nextText();
                    if (inPlacemark && currentPlacemark != null) {
                        currentPlacemark.description = descriptionValue;
                    } else if (inDocument && TextUtils.isEmpty(documentDescription)) {
                        documentDescription = descriptionValue;
                    }
                } else if ("visibility".equals(tagName)) {
                    String visibilityValue = parser.nextText();
                    if (inPlacemark && currentPlacemark != null) {
                        // Any value other than "0", including an empty one, leaves the placemark
                        // visible.
                        currentPlacemark.visible = !"0".equals(visibilityValue == null ? "" : visibilityValue.trim());
                    }
                } else if ("styleUrl".equals(tagName)) {
                    String styleUrl = parser.nextText();
                    if (inPlacemark && currentPlacemark != null && styleUrl != null) {
                        currentPlacemark.styleUrl = styleUrl.trim();
                    }
                } else if ("color".equals(tagName)) {
                    String colorValue = parser.nextText();
                    // A placemark's inline style takes precedence over the shared style being
                    // read; the same choice is repeated for width, fill and outline.
                    KmlStyle targetStyle = inPlacemark && currentPlacemark != null && currentPlacemark.inlineStyle != null
                            ? currentPlacemark.inlineStyle
                            : currentStyle;
                    if (targetStyle != null) {
                        // Colors outside LineStyle and PolyStyle, for example in other style
                        // elements, match neither flag and are dropped.
                        if (inLineStyle) {
                            targetStyle.lineColor = colorValue;
                        } else if (inPolyStyle) {
                            targetStyle.polyColor = colorValue;
                        }
                    }
                } else if ("width".equals(tagName)) {
                    String widthValue = parser.nextText();
                    KmlStyle targetStyle = inPlacemark && currentPlacemark != null && currentPlacemark.inlineStyle != null
                            ? currentPlacemark.inlineStyle
                            : currentStyle;
                    // Width is stored whichever style sub-element contains it.
                    if (targetStyle != null) {
                        // An unparseable width falls back to 4, as getResolvedLineWidth does.
                        targetStyle.lineWidth = parseFloat(widthValue, 4f);
                    }
                } else if ("fill".equals(tagName)) {
                    String fillValue = parser.nextText();
                    KmlStyle targetStyle = inPlacemark && currentPlacemark != null && currentPlacemark.inlineStyle != null
                            ? currentPlacemark.inlineStyle
                            : currentStyle;
                    if (targetStyle != null) {
                        targetStyle.fillEnabled = !"0".equals(fillValue == null ? "" : fillValue.trim());
                        // The parsed flags let applySharedStyle tell an explicit value from the
                        // default true.
                        targetStyle.fillParsed = true;
                    }
                } else if ("outline".equals(tagName)) {
                    String outlineValue = parser.nextText();
                    KmlStyle targetStyle = inPlacemark && currentPlacemark != null && currentPlacemark.inlineStyle != null
                            ? currentPlacemark.inlineStyle
                            : currentStyle;
                    if (targetStyle != null) {
                        targetStyle.outlineEnabled = !"0".equals(outlineValue == null ? "" : outlineValue.trim());
                        targetStyle.outlineParsed = true;
                    }
                } else if ("coordinates".equals(tagName)) {
                    String coordinatesValue = parser.nextText();
                    if (inPlacemark && currentPlacemark != null) {
                        // Coordinates inside a Polygon become the outer ring or a hole, depending
                        // on innerBoundaryIs. Anything else is treated as a polyline. A later
                        // coordinates element of the same kind replaces the earlier points.
                        List<MapPoint> points = parseCoordinates(coordinatesValue, inPolygon);
                        if (inPolygon) {
                            currentPlacemark.geometryType = "polygon";
                            if (inInnerBoundary) {
                                currentPlacemark.innerBoundaries.add(points);
                            } else {
                                currentPlacemark.points = points;
                            }
                        } else {
                            currentPlacemark.geometryType = "polyline";
                            currentPlacemark.points = points;
                        }
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                if ("Document".equals(tagName)) {
                    inDocument = false;
                } else if ("Folder".equals(tagName)) {
                    if (!folderStack.isEmpty()) {
                        folderStack.remove(folderStack.size() - 1);
                    }
                } else if ("Placemark".equals(tagName)) {
                    // Placemarks without geometry or points are discarded here. The shared style
                    // is merged before storing, so the resolve helpers only need to read
                    // inlineStyle.
                    if (currentPlacemark != null && currentPlacemark.isValid()) {
                        currentPlacemark.applySharedStyle(styles);
                        placemarks.add(currentPlacemark);
                    }
                    currentPlacemark = null;
                    inPlacemark = false;
                } else if ("Polygon".equals(tagName)) {
                    inPolygon = false;
                } else if ("innerBoundaryIs".equals(tagName)) {
                    inInnerBoundary = false;
                } else if ("Style".equals(tagName)) {
                    // Clearing the current shared style stops later color and width values from
                    // leaking into it.
                    currentStyle = null;
                } else if ("LineStyle".equals(tagName)) {
                    inLineStyle = false;
                } else if ("PolyStyle".equals(tagName)) {
                    inPolyStyle = false;
                }
            }

            eventType = parser.next();
        }

        if (placemarks.isEmpty()) {
            return null;
        }

        // buildMapDataSet can still return null if no placemark converts to a feature.
        return buildMapDataSet(placemarks, documentName, documentDescription, fallbackName);
    }

    /**
     * The import name serves both as the fallback data-set name and as the bundle name. A null
     * data set is passed through to createMeasurementBundle unchanged.
     */
    public static MeasurementRecordBundle parseSavedObject(InputStream stream, String importName) throws Exception {
        return AppUtilityHelpers.createMeasurementBundle(
                parseMapDataSet(stream, importName),
                importName
        );
    }

    private static int resolveFillColor(KmlPlacemark placemark) {
        // Shared polygon colors are already merged into inlineStyle by this point. A placemark
        // with no polygon color gets a transparent fill.
        return parseKmlColor(placemark.inlineStyle == null ? null : placemark.inlineStyle.polyColor, Color.TRANSPARENT);
    }

    /**
     * Empty folder names are skipped, so a stack of "Trips", "", "Hiking" yields "Trips / Hiking".
     */
    private static String resolveFolderPath(List<String> folderStack) {
        if (folderStack == null || folderStack.isEmpty()) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        for (String folderName : folderStack) {
            if (TextUtils.isEmpty(folderName)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(" / ");
            }
            builder.append(folderName.trim());
        }
        return builder.toString();
    }

    private static String resolveRecordName(String documentName, String fallbackName) {
        if (!TextUtils.isEmpty(documentName)) {
            return documentName;
        }
        if (!TextUtils.isEmpty(fallbackName)) {
            return fallbackName;
        }
        // The document name wins over the caller's fallback name, and the fixed label is used only
        // when both are empty.
        return "Imported KML";
    }

    private static int resolveStrokeColor(KmlPlacemark placemark) {
        // Without a line color, the stroke uses the first entry of MeasurementManager's color
        // sequence.
        return parseKmlColor(
                placemark.inlineStyle == null ? null : placemark.inlineStyle.lineColor,
                MeasurementManager.getColorForIndex(0)
        );
    }

    private static ArrayList<ArrayList<MapPoint>> toInnerBoundaryArrays(List<List<MapPoint>> innerBoundaries) {
        ArrayList<ArrayList<MapPoint>> result = new ArrayList<>();
        if (innerBoundaries == null) {
            return result;
        }

        for (List<MapPoint> boundary : innerBoundaries) {
            // Each hole is copied point by point through toMapPoints.
            result.add(toMapPoints(boundary));
        }
        return result;
    }

    private static MapFeature toMapFeature(KmlPlacemark placemark) {
        if (placemark == null || placemark.points == null || placemark.points.isEmpty()) {
            return null;
        }

        MapFeature feature = new MapFeature();
        feature.setName(placemark.getResolvedName());
        feature.setDescription(placemark.description == null ? "" : placemark.description);
        feature.setVisible(placemark.visible);

        MapFeatureSourceInfo sourceInfo = feature.getSourceInfo();
        sourceInfo.setLayerName(
                placemark.sourceFolderName == null ? "" : placemark.sourceFolderName
        );
        // The feature id is filled with the placemark's style id without its leading "#", or ""
        // when there is none.
        feature.getSourceInfo().setFeatureId(placemark.getResolvedStyleId());

        MapStyle style = new MapStyle();
        style.setStrokeColor(resolveStrokeColor(placemark));
        style.setStrokeWidth(placemark.getResolvedLineWidth());
        style.setFillEnabled(placemark.getResolvedFillEnabled());
        style.setOutlineEnabled(placemark.getResolvedOutlineEnabled());
        style.setFillColor(resolveFillColor(placemark));
        feature.setStyle(style);

        MapGeometry geometry = new MapGeometry();
        // Any placemark not marked polygon, including one with a single coordinate, becomes a line
        // string.
        geometry.setGeometryType(placemark.isPolygon()
                ? MapGeometryType.POLYGON
                : MapGeometryType.LINE_STRING);
        geometry.setPoints(toMapPoints(placemark.points));
        geometry.setInnerBoundaries(toInnerBoundaryArrays(placemark.innerBoundaries));
        feature.setGeometry(geometry);
        return feature;
    }

    /**
     * Builds new MapPoint objects and skips null entries, so the feature does not share point
     * instances with the placemark.
     */
    private static ArrayList<MapPoint> toMapPoints(List<MapPoint> points) {
        ArrayList<MapPoint> result = new ArrayList<>();
        if (points == null) {
            return result;
        }

        for (MapPoint point : points) {
            if (point == null) {
                continue;
            }
            result.add(new MapPoint(point.lat, point.lng));
        }
        return result;
    }

    public static final class KmlPlacemark {
        /**
         * Package-private fields are written directly by parseMapDataSet while the placemark
         * element is open.
         */
        String name;
        String description;
        boolean visible = true;
        String styleUrl;
        /**
         * Holds "polygon" or "polyline" once coordinates are read. It stays null otherwise, which
         * makes isValid reject the placemark.
         */
        String geometryType;
        String sourceFolderName = "";
        List<MapPoint> points = new ArrayList<>();
        List<List<MapPoint>> innerBoundaries = new ArrayList<>();
        /**
         * Stays null unless the placemark contains an id-less Style or applySharedStyle finds its
         * referenced style.
         */
        KmlStyle inlineStyle;

        private KmlPlacemark() {
        }

        /**
         * Values already set inline always win; the shared style only fills fields that are unset.
         * For example, an inline fill of 0 stays false even if the shared style has fill 1,
         * because fillParsed is already true.
         */
        public void applySharedStyle(Map<String, KmlStyle> styles) {
            if (TextUtils.isEmpty(styleUrl) || styles == null) {
                return;
            }

            String styleId = styleUrl.startsWith("#") ? styleUrl.substring(1) : styleUrl;
            KmlStyle sharedStyle = styles.get(styleId);
            if (sharedStyle == null) {
                return;
            }

            if (inlineStyle == null) {
                // A placemark with only a styleUrl gets a fresh inline style, which then receives
                // the shared values.
                inlineStyle = new KmlStyle();
            }

            if (TextUtils.isEmpty(inlineStyle.styleId)) {
                inlineStyle.styleId = sharedStyle.styleId;
            }
            if (TextUtils.isEmpty(inlineStyle.lineColor)) {
                inlineStyle.lineColor = sharedStyle.lineColor;
            }
            if (TextUtils.isEmpty(inlineStyle.polyColor)) {
                inlineStyle.polyColor = sharedStyle.polyColor;
            }
            // A width of zero or less counts as unset, matching the 0 default in KmlStyle.
            if (inlineStyle.lineWidth <= 0) {
                inlineStyle.lineWidth = sharedStyle.lineWidth;
            }
            if (!inlineStyle.fillParsed) {
                inlineStyle.fillEnabled = sharedStyle.fillEnabled;
                // Copying the parsed flag too keeps a default fill value from looking explicit.
                inlineStyle.fillParsed = sharedStyle.fillParsed;
            }
            if (!inlineStyle.outlineParsed) {
                inlineStyle.outlineEnabled = sharedStyle.outlineEnabled;
                inlineStyle.outlineParsed = sharedStyle.outlineParsed;
            }
        }

        public boolean getResolvedFillEnabled() {
            if (inlineStyle == null) {
                // With no style at all, only polygons are filled. Once an inline style exists,
                // fillEnabled defaults to true even for polylines unless a fill element set it.
                return isPolygon();
            }
            return inlineStyle.fillEnabled;
        }

        public float getResolvedLineWidth() {
            if (inlineStyle == null || inlineStyle.lineWidth <= 0) {
                // Four is the default stroke width whenever no positive width was parsed or
                // inherited.
                return 4f;
            }
            return inlineStyle.lineWidth;
        }

        public String getResolvedName() {
            if (!TextUtils.isEmpty(name)) {
                return name;
            }

            // An unnamed placemark gets a generic label that depends on its geometry type.
            return isPolygon() ? "Imported polygon" : "Imported path";
        }

        public boolean getResolvedOutlineEnabled() {
            if (inlineStyle == null) {
                // With no style at all, outlines stay on.
                return true;
            }
            return inlineStyle.outlineEnabled;
        }

        public String getResolvedStyleId() {
            if (TextUtils.isEmpty(styleUrl)) {
                return "";
            }
            // Gives the same id form used as the key in the shared styles map.
            return styleUrl.startsWith("#") ? styleUrl.substring(1) : styleUrl;
        }

        public boolean isPolygon() {
            // The comparison ignores case and is false for a null type.
            return "polygon".equalsIgnoreCase(geometryType);
        }

        public boolean isValid() {
            return !TextUtils.isEmpty(geometryType) && points != null && !points.isEmpty();
        }
    }

    public static final class KmlStyle {
        /**
         * Set only for shared styles. An inline style may receive it from its shared style during
         * applySharedStyle.
         */
        String styleId;
        String lineColor;
        String polyColor;
        // 0 means unset, so a shared style's width can fill it; getResolvedLineWidth gives 4.
        float lineWidth = 0f;
        boolean fillEnabled = true;
        boolean outlineEnabled = true;
        /**
         * Stays false until a fill element is read for this style or copied from a shared style by
         * applySharedStyle.
         */
        boolean fillParsed = false;
        /**
         * Works like fillParsed, but for the outline element.
         */
        boolean outlineParsed = false;

        private KmlStyle() {
        }
    }
}
