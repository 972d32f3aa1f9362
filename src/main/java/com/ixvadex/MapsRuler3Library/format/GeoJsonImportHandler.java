/*
 * Reads a GeoJSON document from the first suitable part of an import source and turns it into a
 * MapDataSet of features. importData picks a part and hands it to parseGeoJson. parseGeoJson
 * decodes the bytes as UTF-8 into a Gson tree and branches on the root "type": a
 * FeatureCollection, a single Feature, or a bare geometry. Each feature passes through
 * parseFeature, which copies its properties as string attributes, picks out the name, description,
 * layer and style, and passes the geometry to parseGeometryObject. Coordinate arrays become
 * MapPoints, with GeoJSON's longitude-first order swapped to latitude-first. The small read
 * helpers return "" or null for missing, JSON-null or unreadable values instead of throwing.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.graphics.Color;
import android.text.TextUtils;

import com.ixvadex.persistence.mapdata.MapCoordinateSystemInfo;
import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapFeature;
import com.ixvadex.persistence.mapdata.MapGeometry;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.mapdata.MapStyle;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import unnamed.StringUtils;

public class GeoJsonImportHandler implements ImportFormatHandler {
    /**
     * Claims the source when its detected format is "geojson", or when some non-null part has a
     * .geojson extension, or a .json extension together with a MIME type containing "geo+json". A
     * plain .json part with another MIME type is not claimed here, although canReadPart would read
     * it.
     */
    @Override
    public boolean canHandle(ImportSource importSource) {
        if (importSource == null) {
            return false;
        }
        if ("geojson".equalsIgnoreCase(importSource.getDetectedFormat())) {
            return true;
        }
        for (ImportSourcePart part : importSource.getParts()) {
            if (part == null) {
                continue;
            }
            if ("geojson".equalsIgnoreCase(part.getExtension())) {
                return true;
            }
            if ("json".equalsIgnoreCase(part.getExtension())
                    && !TextUtils.isEmpty(part.getMimeType())
                    && part.getMimeType().toLowerCase(Locale.US).contains("geo+json")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getFormatId() {
        return "geojson";
    }

    /**
     * Returns the result of parsing the first part that has non-empty data and passes canReadPart.
     * Later parts are never tried, even when that first parse gives null. Parse errors from
     * parseGeoJson propagate to the caller.
     */
    @Override
    public MapDataSet importData(ImportSource importSource) throws Exception {
        if (importSource == null) {
            return null;
        }

        ArrayList<ImportSourcePart> allParts = importSource.getParts();
        for (ImportSourcePart part : allParts) {
            if (part == null || part.getData() == null || part.getData().length == 0) {
                continue;
            }
            if (!canReadPart(part)) {
                continue;
            }
            return parseGeoJson(part, importSource.getDisplayName());
        }
        return null;
    }

    /**
     * Looser than the part test in canHandle: any .json part qualifies, and so does any part whose
     * MIME type contains "geo+json", whatever its extension.
     */
    private boolean canReadPart(ImportSourcePart part) {
        if ("geojson".equalsIgnoreCase(part.getExtension())) {
            return true;
        }
        return "json".equalsIgnoreCase(part.getExtension())
                || (!TextUtils.isEmpty(part.getMimeType())
                    && part.getMimeType().toLowerCase(Locale.US).contains("geo+json"));
    }

    private MapDataSet parseGeoJson(ImportSourcePart part, String fallbackName) {
        String rawJson = new String(part.getData(), StandardCharsets.UTF_8);
        StringReader stringReader = new StringReader(rawJson);
        JsonElement rootElement;
        try {
            JsonReader jsonReader = new JsonReader(stringReader);
            rootElement = JsonParser.parseReader(jsonReader);
            // Rejects text after the first JSON value, so input such as {} {} throws
            // JsonSyntaxException. A document that is JSON null skips this check.
            if (!(rootElement instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
        // A root that is an array, a primitive or null gives no dataset at all.
        if (!(rootElement instanceof JsonObject)) {
            return null;
        }
        JsonObject rootObject = (JsonObject) rootElement;

        MapDataSet dataSet = new MapDataSet();
        dataSet.setSourceFormat("geojson");
        dataSet.setDatasetName(resolveDatasetName(rootObject, fallbackName));
        dataSet.setDescription(readString(rootObject, "description"));
        dataSet.setCoordinateSystemInfo(parseCoordinateSystemInfo(rootObject));

        // Type names match case-insensitively. Any other root type, including a missing one, is
        // tried as a bare geometry, which then needs a recognised geometry "type" of its own.
        String type = readString(rootObject, "type");
        if ("FeatureCollection".equalsIgnoreCase(type)) {
            JsonArray featuresArray = (JsonArray) rootObject.get("features");
            if (featuresArray != null) {
                // Entries that are not objects, or that have no usable geometry, come back null
                // from parseFeature and are skipped.
                for (JsonElement featureElement : featuresArray) {
                    MapFeature feature = parseFeature(featureElement);
                    if (feature != null) {
                        dataSet.getFeatures().add(feature);
                    }
                }
            }
        } else if ("Feature".equalsIgnoreCase(type)) {
            MapFeature feature = parseFeature(rootObject);
            if (feature != null) {
                dataSet.getFeatures().add(feature);
            }
        } else {
            MapFeature feature = parseGeometryAsFeature(rootObject);
            if (feature != null) {
                dataSet.getFeatures().add(feature);
            }
        }

        // Input with no usable feature returns null rather than an empty dataset, so the caller
        // sees the same result as for an unreadable part.
        if (dataSet.getFeatures().isEmpty()) {
            return null;
        }
        return dataSet;
    }

    /**
     * The name falls back in order: the root "name", then the source display name, then the fixed
     * default. For example, {"name":""} with an empty display name gives "Imported GeoJSON".
     */
    private String resolveDatasetName(JsonObject rootObject, String fallbackName) {
        return firstNonEmpty(readString(rootObject, "name"), fallbackName, "Imported GeoJSON");
    }

    /**
     * Uses the crs "type" as the coordinate system name, then replaces it with properties.name
     * when that is non-empty. For example, {"type":"name","properties":{"name":"EPSG:4326"}} gives
     * "EPSG:4326". The result is null when "crs" is absent or is not an object.
     */
    private MapCoordinateSystemInfo parseCoordinateSystemInfo(JsonObject rootObject) {
        if (rootObject == null || !rootObject.has("crs") || !(rootObject.get("crs") instanceof JsonObject)) {
            return null;
        }
        JsonObject crsObject = (JsonObject) rootObject.get("crs");
        MapCoordinateSystemInfo coordinateSystemInfo = new MapCoordinateSystemInfo();
        coordinateSystemInfo.setCoordinateSystemName(readString(crsObject, "type"));
        if (crsObject.has("properties") && crsObject.get("properties") instanceof JsonObject) {
            JsonObject properties = (JsonObject) crsObject.get("properties");
            coordinateSystemInfo.setCoordinateSystemName(firstNonEmpty(readString(properties, "name"), coordinateSystemInfo.getCoordinateSystemName()));
        }
        return coordinateSystemInfo;
    }

    /**
     * Every property is stored as a string attribute through jsonValueToString, so nested objects
     * are kept as JSON text. The name is taken from name, title, label, and the layer from layer,
     * layerName, sourceLayerName, each list in that order. A numeric "id" such as 7 is stored as
     * "7". A feature without a parsable geometry is dropped, even when it has properties.
     */
    private MapFeature parseFeature(JsonElement featureElement) {
        if (featureElement == null || !(featureElement instanceof JsonObject)) {
            return null;
        }

        JsonObject featureObject = (JsonObject) featureElement;
        MapFeature feature = new MapFeature();
        feature.getSourceInfo().setFeatureId(readString(featureObject, "id"));

        JsonObject properties = featureObject.has("properties")
                && featureObject.get("properties") instanceof JsonObject
                ? (JsonObject) featureObject.get("properties")
                : null;
        if (properties != null) {
            for (Map.Entry<String, JsonElement> entry : properties.entrySet()) {
                feature.putAttribute(entry.getKey(), jsonValueToString(entry.getValue()));
            }
            feature.setName(firstNonEmpty(readString(properties, "name"),
                    readString(properties, "title"),
                    readString(properties, "label")));
            feature.setDescription(readString(properties, "description"));
            feature.getSourceInfo().setLayerName(firstNonEmpty(readString(properties, "layer"),
                    readString(properties, "layerName"),
                    readString(properties, "sourceLayerName")));
            applyStyleProperties(feature.getStyle(), properties);
        }

        JsonObject geometryObject = featureObject.has("geometry")
                && featureObject.get("geometry") instanceof JsonObject
                ? (JsonObject) featureObject.get("geometry")
                : null;
        MapGeometry geometry = parseGeometryObject(geometryObject);
        if (geometry == null) {
            return null;
        }
        feature.setGeometry(geometry);
        return feature;
    }

    /**
     * A bare geometry is wrapped in a feature with no id, attributes, name or style values set
     * from the input.
     */
    private MapFeature parseGeometryAsFeature(JsonObject geometryObject) {
        MapGeometry geometry = parseGeometryObject(geometryObject);
        if (geometry == null) {
            return null;
        }
        MapFeature feature = new MapFeature();
        feature.setGeometry(geometry);
        return feature;
    }

    /**
     * Returns null when "type" is empty or "coordinates" is absent, and for any type other than
     * Point, LineString, Polygon, MultiLineString and MultiPolygon. That includes MultiPoint and
     * GeometryCollection.
     */
    private MapGeometry parseGeometryObject(JsonObject geometryObject) {
        if (geometryObject == null) {
            return null;
        }

        String type = readString(geometryObject, "type");
        JsonArray coordinates = geometryObject.has("coordinates")
                ? (JsonArray) geometryObject.get("coordinates")
                : null;
        if (TextUtils.isEmpty(type) || coordinates == null) {
            return null;
        }

        MapGeometry geometry = new MapGeometry();
        if ("Point".equalsIgnoreCase(type)) {
            geometry.setGeometryType(MapGeometryType.POINT);
            geometry.getPoints().add(parseCoordinate(coordinates));
            return geometry;
        }

        if ("LineString".equalsIgnoreCase(type)) {
            geometry.setGeometryType(MapGeometryType.LINE_STRING);
            // Lines keep every point, because only polygon rings are passed with trimming on.
            geometry.setPoints(parseCoordinateArray(coordinates, false));
            return geometry;
        }

        if ("Polygon".equalsIgnoreCase(type)) {
            geometry.setGeometryType(MapGeometryType.POLYGON);
            parsePolygonCoordinates(geometry, coordinates);
            return geometry;
        }

        if ("MultiLineString".equalsIgnoreCase(type)) {
            geometry.setGeometryType(MapGeometryType.MULTI_LINE_STRING);
            // Each inner array becomes one line part, and entries that are not arrays are skipped.
            // An empty coordinate list still returns a geometry, just one with no parts.
            for (Object coordinateElement : coordinates) {
                if (!(coordinateElement instanceof JsonArray)) {
                    continue;
                }
                geometry.getLineParts().add(parseCoordinateArray((JsonArray) coordinateElement, false));
            }
            return geometry;
        }

        if ("MultiPolygon".equalsIgnoreCase(type)) {
            geometry.setGeometryType(MapGeometryType.MULTI_POLYGON);
            // Each polygon becomes a POLYGON child geometry holding its own rings, and the
            // parent's own point list is left empty.
            for (Object polygonElement : coordinates) {
                if (!(polygonElement instanceof JsonArray)) {
                    continue;
                }
                MapGeometry childGeometry = new MapGeometry();
                childGeometry.setGeometryType(MapGeometryType.POLYGON);
                parsePolygonCoordinates(childGeometry, (JsonArray) polygonElement);
                geometry.getChildGeometries().add(childGeometry);
            }
            return geometry;
        }

        return null;
    }

    /**
     * The first ring is the outer boundary and every later ring is a hole, each with its repeated
     * closing point trimmed. If the first ring is not an array, the outer points stay as they
     * were, but the holes are still read.
     */
    private void parsePolygonCoordinates(MapGeometry polygonGeometry, JsonArray polygonCoordinates) {
        if (polygonGeometry == null || polygonCoordinates == null || polygonCoordinates.isEmpty()) {
            return;
        }

        JsonElement outerRingElement = polygonCoordinates.get(0);
        if (outerRingElement instanceof JsonArray) {
            polygonGeometry.setPoints(parseCoordinateArray((JsonArray) outerRingElement, true));
        }

        for (int index = 1; index < polygonCoordinates.size(); index++) {
            JsonElement ringElement = polygonCoordinates.get(index);
            if (!(ringElement instanceof JsonArray)) {
                continue;
            }
            polygonGeometry.getInnerBoundaries().add(parseCoordinateArray((JsonArray) ringElement, true));
        }
    }

    /**
     * Never returns null. Positions that are not arrays or cannot be read are skipped. With
     * trimming on, the ring [[0,0],[1,0],[1,1],[0,0]] gives three points.
     */
    private ArrayList<MapPoint> parseCoordinateArray(JsonArray coordinateArray, boolean trimTrailingClosePoint) {
        ArrayList<MapPoint> points = new ArrayList<MapPoint>();
        if (coordinateArray == null) {
            return points;
        }

        for (Object coordinateElement : coordinateArray) {
            if (coordinateElement == null || !(coordinateElement instanceof JsonArray)) {
                continue;
            }
            MapPoint point = parseCoordinate((JsonArray) coordinateElement);
            if (point != null) {
                points.add(point);
            }
        }

        if (trimTrailingClosePoint) {
            trimClosedPolygonPoint(points);
        }
        return points;
    }

    /**
     * A GeoJSON position is [longitude, latitude, ...], while MapPoint takes latitude first. So
     * [13.4, 52.5] gives lat 52.5 and lng 13.4. A third value such as altitude is ignored. A
     * position with fewer than two values, or with non-numeric values, gives null.
     */
    private MapPoint parseCoordinate(JsonArray coordinateArray) {
        if (coordinateArray == null || coordinateArray.size() < 2) {
            return null;
        }

        try {
            double lng = coordinateArray.get(0).getAsDouble();
            double lat = coordinateArray.get(1).getAsDouble();
            return new MapPoint(lat, lng);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Compares the first point with the one taken through StringUtils.getFromEnd. When both
     * latitude and longitude differ by less than 0.0000001, it removes only the final list
     * element. Lists shorter than two points are left unchanged.
     */
    private void trimClosedPolygonPoint(ArrayList<MapPoint> points) {
        if (points == null || points.size() < 2) {
            return;
        }
        MapPoint firstPoint = points.get(0);
        MapPoint lastPoint = StringUtils.getFromEnd(points, 1);
        if (firstPoint == null || lastPoint == null) {
            return;
        }
        if (Math.abs(firstPoint.lat - lastPoint.lat) < 0.0000001d
                && Math.abs(firstPoint.lng - lastPoint.lng) < 0.0000001d) {
            points.remove(points.size() - 1);
        }
    }

    /**
     * Each setting is applied only when its key reads successfully, so absent or unreadable keys
     * keep the style's existing values. An unreadable "strokeColor" such as "red" falls through to
     * "color". A width of 0 or less is ignored, so "strokeWidth": 0 leaves the current width.
     */
    private void applyStyleProperties(MapStyle style, JsonObject properties) {
        if (style == null || properties == null) {
            return;
        }

        Integer strokeColor = readColor(properties, "strokeColor");
        if (strokeColor == null) {
            strokeColor = readColor(properties, "color");
        }
        if (strokeColor != null) {
            style.setStrokeColor(strokeColor);
        }

        Integer fillColor = readColor(properties, "fillColor");
        if (fillColor != null) {
            style.setFillColor(fillColor);
        }

        Float strokeWidth = readFloat(properties, "strokeWidth");
        if (strokeWidth == null) {
            strokeWidth = readFloat(properties, "width");
        }
        if (strokeWidth != null && strokeWidth > 0) {
            style.setStrokeWidth(strokeWidth);
        }

        Boolean fillEnabled = readBoolean(properties, "fillEnabled");
        if (fillEnabled != null) {
            style.setFillEnabled(fillEnabled);
        }

        Boolean outlineEnabled = readBoolean(properties, "outlineEnabled");
        if (outlineEnabled != null) {
            style.setOutlineEnabled(outlineEnabled);
        }
    }

    /**
     * JSON null gives "". Primitives give their plain text, so true becomes "true" and "abc" has
     * no quotes. Arrays and objects give their serialized JSON text.
     */
    private String jsonValueToString(JsonElement element) {
        if (element == null || element instanceof JsonNull) {
            return "";
        }
        if (element instanceof JsonPrimitive) {
            return element.getAsJsonPrimitive().getAsString();
        }
        return element.toString();
    }

    /**
     * Numbers and booleans come back as their text. Absent keys, JSON null, and values that
     * getAsString cannot read all give "".
     */
    private String readString(JsonObject jsonObject, String key) {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.get(key) instanceof JsonNull) {
            return "";
        }
        try {
            return jsonObject.get(key).getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gives null, not false, for an absent, JSON-null or unreadable key, so the caller can leave
     * the style default untouched. A value of 2 reads as "2", skips both checks, and getAsBoolean
     * then gives false.
     */
    private Boolean readBoolean(JsonObject jsonObject, String key) {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.get(key) instanceof JsonNull) {
            return null;
        }
        try {
            // 1 and 0, as numbers or text, are read before getAsBoolean, which takes any text
            // other than "true" as false.
            String value = readString(jsonObject, key);
            if ("1".equals(value)) {
                return true;
            }
            if ("0".equals(value)) {
                return false;
            }
            return jsonObject.get(key).getAsBoolean();
        } catch (Exception e) {
            // Anything getAsBoolean cannot read gives null.
            return null;
        }
    }

    /**
     * Accepts JSON numbers and numeric strings such as "2.5", and gives null for anything Gson
     * cannot read as a float.
     */
    private Float readFloat(JsonObject jsonObject, String key) {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.get(key) instanceof JsonNull) {
            return null;
        }
        try {
            return jsonObject.get(key).getAsFloat();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A JSON number is used as the color int directly. Text is trimmed first. Text starting with
     * "#" goes to Color.parseColor. Other text is parsed as a decimal int, so "-16776961" gives
     * that int. Named colors such as "red", and whitespace-only text, fail to parse and give null.
     */
    private Integer readColor(JsonObject jsonObject, String key) {
        if (jsonObject == null || key == null || !jsonObject.has(key) || jsonObject.get(key) instanceof JsonNull) {
            return null;
        }
        try {
            JsonElement element = jsonObject.get(key);
            if (element instanceof JsonPrimitive && element.getAsJsonPrimitive().isNumber()) {
                return element.getAsInt();
            }
            String rawValue = element.getAsString();
            if (TextUtils.isEmpty(rawValue)) {
                return null;
            }
            rawValue = rawValue.trim();
            if (rawValue.startsWith("#")) {
                return Color.parseColor(rawValue);
            }
            return Integer.parseInt(rawValue);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the first argument that is neither null nor zero-length, or "" when there is none.
     * Whitespace-only text counts as non-empty, because TextUtils.isEmpty checks only the length.
     */
    private String firstNonEmpty(String... values) {
        if (values == null) {
            return "";
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }
}
