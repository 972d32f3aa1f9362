/*
 * Converts ESRI shapefile layers, supplied as separate import parts, into one MapDataSet of
 * features with attributes, styles and import issues. importData groups the parts into sets that
 * each hold a .shp with a matching .shx and .dbf by normalized base name, plus an optional .prj.
 * For each set it reads projection info, decodes the .dbf into rows, then walks the .shp records
 * and pairs record N with row N by position. Problems are recorded as MapIssue entries in the
 * dataset's shared issue list rather than thrown. Coordinates are never reprojected; x and y are
 * stored as they appear in the file.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.text.TextUtils;

import com.ixvadex.persistence.mapdata.MapCoordinateSystemInfo;
import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapFeature;
import com.ixvadex.persistence.mapdata.MapGeometry;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapIssue;
import com.ixvadex.persistence.mapdata.MapPoint;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CountMessages;
import unnamed.StringUtils;

public class ShapefileImportHandler implements ImportFormatHandler {

    /**
     * Shape type codes as stored little-endian at byte 32 of the .shp header and at the start of
     * each record. Each Z variant is parsed by the same code as its 2D form, because only the X
     * and Y values are read and any trailing Z or M data is ignored.
     */
    private static final int SHAPE_TYPE_NULL = 0;
    private static final int SHAPE_TYPE_POINT = 1;
    private static final int SHAPE_TYPE_POLYLINE = 3;
    private static final int SHAPE_TYPE_POLYGON = 5;
    private static final int SHAPE_TYPE_MULTI_POINT = 8;
    private static final int SHAPE_TYPE_POINT_Z = 11;
    private static final int SHAPE_TYPE_POLYLINE_Z = 13;
    private static final int SHAPE_TYPE_POLYGON_Z = 15;
    private static final int SHAPE_TYPE_MULTI_POINT_Z = 18;

    /**
     * Captures the digits of an AUTHORITY["EPSG",...] clause in either case, with or without
     * quotes round the number; for example AUTHORITY["EPSG",4326] yields group 1 = "4326".
     */
    private static final Pattern EPSG_PATTERN =
            Pattern.compile("AUTHORITY\\s*\\[\\s*\"EPSG\"\\s*,\\s*\"?(\\d+)\"?\\s*\\]", Pattern.CASE_INSENSITIVE);

    @Override
    public String getFormatId() {
        return "shapefile";
    }

    @Override
    public boolean canHandle(ImportSource importSource) {
        if (importSource == null) {
            return false;
        }

        if ("shapefile".equalsIgnoreCase(importSource.getDetectedFormat())) {
            return true;
        }

        return findPrimaryShapefileSet(importSource.getParts()) != null;
    }

    @Override
    public MapDataSet importData(ImportSource importSource) throws Exception {
        if (importSource == null) {
            return null;
        }

        ArrayList<ShapefileSet> shapefileSets = findShapefileSets(importSource.getParts());
        if (shapefileSets.isEmpty()) {
            return null;
        }

        MapDataSet mapDataSet = new MapDataSet();
        mapDataSet.setSourceFormat("shapefile");
        // The dataset name comes from the source display name, or from the first set's base name
        // when that is empty.
        mapDataSet.setDatasetName(resolveDatasetName(importSource, shapefileSets.get(0)));

        for (ShapefileSet shapefileSet : shapefileSets) {
            // Coordinate info is taken from the first set processed; after that, later sets only
            // add a per-layer warning when their .prj is absent, and their projection text is not
            // read.
            if (mapDataSet.getCoordinateSystemInfo() == null) {
                mapDataSet.setCoordinateSystemInfo(parseCoordinateSystemInfo(shapefileSet.prjPart, mapDataSet.getIssues()));
            } else if (shapefileSet.prjPart == null) {
                addIssue(mapDataSet.getIssues(),
                        "missing_prj",
                        "Projection file (.prj) was not found for layer " + shapefileSet.baseName + ".",
                        "warning",
                        "");
            }

            // Deleted .dbf records come back as empty maps, so list positions still line up with
            // .shp record order.
            List<LinkedHashMap<String, String>> dbfRows = parseDbfRows(shapefileSet.dbfPart, mapDataSet.getIssues());
            parseShpRecords(shapefileSet, dbfRows, mapDataSet);
        }

        if (mapDataSet.getFeatures().isEmpty()) {
            return null;
        }

        return mapDataSet;
    }

    /**
     * Sets follow the order of the .shp parts in the list. A .shp without both a .shx and a .dbf
     * of the same normalized base name is skipped without an issue.
     */
    private ArrayList<ShapefileSet> findShapefileSets(List<ImportSourcePart> parts) {
        ArrayList<ShapefileSet> results = new ArrayList<ShapefileSet>();
        if (parts == null || parts.isEmpty()) {
            return results;
        }

        for (ImportSourcePart part : parts) {
            if (part == null || !"shp".equalsIgnoreCase(part.getExtension())) {
                continue;
            }

            String baseName = ImportSourceFactory.normalizeBaseName(part.getDisplayName());
            ImportSourcePart shxPart = findPart(parts, baseName, "shx");
            ImportSourcePart dbfPart = findPart(parts, baseName, "dbf");
            if (shxPart == null || dbfPart == null) {
                continue;
            }

            ShapefileSet shapefileSet = new ShapefileSet();
            shapefileSet.baseName = baseName;
            shapefileSet.shpPart = part;
            shapefileSet.shxPart = shxPart;
            shapefileSet.dbfPart = dbfPart;
            // The .prj is optional and stays null when absent; parseCoordinateSystemInfo handles
            // that case.
            shapefileSet.prjPart = findPart(parts, baseName, "prj");
            results.add(shapefileSet);
        }

        return results;
    }

    private ShapefileSet findPrimaryShapefileSet(List<ImportSourcePart> parts) {
        ArrayList<ShapefileSet> shapefileSets = findShapefileSets(parts);
        if (shapefileSets.isEmpty()) {
            return null;
        }
        return shapefileSets.get(0);
    }

    /**
     * Matching is case-insensitive on extension and exact on the normalized base name; when
     * several parts match, the first one in list order wins.
     */
    private ImportSourcePart findPart(List<ImportSourcePart> parts, String baseName, String extension) {
        if (parts == null || TextUtils.isEmpty(baseName) || TextUtils.isEmpty(extension)) {
            return null;
        }

        for (ImportSourcePart part : parts) {
            if (part == null) {
                continue;
            }

            if (!extension.equalsIgnoreCase(part.getExtension())) {
                continue;
            }

            String normalizedBaseName = ImportSourceFactory.normalizeBaseName(part.getDisplayName());
            if (baseName.equals(normalizedBaseName)) {
                return part;
            }
        }

        return null;
    }

    /**
     * Always returns a non-null info object. A missing or empty .prj means coordinates are assumed
     * to be GPS latitude/longitude; otherwise the WKT text is kept, named, searched for an EPSG
     * code and checked for WGS 84 markers.
     */
    private MapCoordinateSystemInfo parseCoordinateSystemInfo(ImportSourcePart prjPart, ArrayList<MapIssue> issues) {
        MapCoordinateSystemInfo info = new MapCoordinateSystemInfo();
        if (prjPart == null || prjPart.getData() == null || prjPart.getData().length == 0) {
            info.setCoordinateSystemName("Unknown");
            info.setAssumedStandardGpsCoordinates(true);
            addIssue(issues,
                    "missing_prj",
                    "Projection file (.prj) was not found. Coordinates were assumed to already use GPS latitude/longitude.",
                    "warning",
                    "");
            return info;
        }

        // The projection bytes are decoded as UTF-8 and trimmed before any matching.
        String wkt = new String(prjPart.getData(), StandardCharsets.UTF_8).trim();
        info.setProjectionDefinitionWkt(wkt);
        info.setCoordinateSystemName(extractCoordinateSystemName(wkt));

        Matcher epsgMatcher = EPSG_PATTERN.matcher(wkt);
        if (epsgMatcher.find()) {
            info.setEpsgCode(epsgMatcher.group(1));
        }

        boolean standardGpsCoordinates = false;
        // GPS detection is a substring test on the upper-cased WKT, so any of these markers
        // anywhere in the text, including inside a projected system built on WGS 84, sets the
        // flag.
        String upperWkt = wkt.toUpperCase(Locale.US);
        if (upperWkt.contains("WGS_1984")
                || upperWkt.contains("WGS 84")
                || upperWkt.contains("GCS_WGS_1984")
                || upperWkt.contains("EPSG\",\"4326")
                || upperWkt.contains("EPSG',4326")) {
            standardGpsCoordinates = true;
        }

        info.setAssumedStandardGpsCoordinates(standardGpsCoordinates);
        // A projection that is not recognised as WGS 84 only adds a warning; coordinates are still
        // imported unchanged.
        if (!standardGpsCoordinates) {
            addIssue(issues,
                    "unsupported_projection",
                    "Projection conversion is not supported yet. Coordinates may import correctly only if the shapefile already uses GPS latitude/longitude.",
                    "warning",
                    "");
        }

        return info;
    }

    /**
     * Returns the first quoted string found after the first '['; for
     * GEOGCS["GCS_WGS_1984",DATUM[...]] that is "GCS_WGS_1984". With no '[' the whole text is
     * returned, and with '[' but no quoted pair, the trimmed text before the bracket.
     */
    private String extractCoordinateSystemName(String wkt) {
        if (TextUtils.isEmpty(wkt)) {
            return "Unknown";
        }

        int firstBracket = wkt.indexOf('[');
        if (firstBracket < 0) {
            return wkt;
        }

        int firstQuote = wkt.indexOf('"', firstBracket);
        int secondQuote = firstQuote < 0 ? -1 : wkt.indexOf('"', firstQuote + 1);
        if (firstQuote >= 0 && secondQuote > firstQuote) {
            return wkt.substring(firstQuote + 1, secondQuote);
        }

        return wkt.substring(0, firstBracket).trim();
    }

    /**
     * Returns one map per .dbf record in file order, keyed by field name; a header shorter than 32
     * bytes or with impossible values yields an empty list plus a warning.
     */
    private List<LinkedHashMap<String, String>> parseDbfRows(ImportSourcePart dbfPart, ArrayList<MapIssue> issues) {
        ArrayList<LinkedHashMap<String, String>> rows = new ArrayList<LinkedHashMap<String, String>>();
        if (dbfPart == null || dbfPart.getData() == null || dbfPart.getData().length < 32) {
            addIssue(issues, "invalid_dbf", "Attribute table (.dbf) is missing or invalid.", "warning", "");
            return rows;
        }

        byte[] data = dbfPart.getData();
        // The header holds a little-endian record count at byte 4 and unsigned 16-bit header and
        // record lengths at bytes 8 and 10; a count with its high bit set reads as negative and is
        // rejected below.
        int recordCount = readIntLE(data, 4);
        int headerLength = readUnsignedShortLE(data, 8);
        int recordLength = readUnsignedShortLE(data, 10);
        // A record length of 1 would hold only the deletion flag, so at least 2 bytes are
        // required.
        if (recordCount < 0 || headerLength <= 0 || recordLength <= 1 || headerLength > data.length) {
            addIssue(issues, "invalid_dbf_header", "Attribute table header could not be parsed.", "warning", "");
            return rows;
        }

        // Byte 29 is the language driver id that chooses the text charset for names and values.
        Charset dbfCharset = resolveDbfCharset(data[29] & 0xFF);
        ArrayList<DbfField> fields = new ArrayList<DbfField>();
        int fieldOffset = 32;
        // Field descriptors are 32 bytes each, terminated by 0x0D
        while (fieldOffset + 32 <= headerLength && (data[fieldOffset] & 0xFF) != 0x0D) {
            DbfField dbfField = new DbfField();
            dbfField.name = readDbfFieldName(data, fieldOffset, dbfCharset);
            // Inside each 32-byte descriptor the name occupies bytes 0-10, the type letter byte 11
            // and the field width byte 16, so widths range 0-255.
            dbfField.type = (char) (data[fieldOffset + 11] & 0xFF);
            dbfField.length = data[fieldOffset + 16] & 0xFF;
            fields.add(dbfField);
            fieldOffset += 32;
        }

        int recordOffset = headerLength;
        for (int recordIndex = 0; recordIndex < recordCount; recordIndex++) {
            // A truncated file ends parsing at the last whole record instead of failing; missing
            // rows later give those .shp records empty attributes.
            if (recordOffset + recordLength > data.length) {
                break;
            }

            LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();
            // Each record starts with a deletion flag byte
            boolean deleted = data[recordOffset] == '*';
            int valueOffset = recordOffset + 1;
            // Values are read back to back after the flag byte using each field's width; a zero
            // width or a value running past the buffer ends that row early, keeping the fields
            // read so far.
            for (DbfField field : fields) {
                if (field.length <= 0 || valueOffset + field.length > data.length) {
                    break;
                }

                byte[] valueBytes = new byte[field.length];
                System.arraycopy(data, valueOffset, valueBytes, 0, field.length);
                String value = decodeDbfValue(valueBytes, dbfCharset, field.type);
                // A field name that appears twice keeps the later value, at the position where the
                // key was first inserted.
                row.put(field.name, value);
                valueOffset += field.length;
            }

            if (!deleted) {
                rows.add(row);
            } else {
                // An empty placeholder is stored rather than dropping the row so that the row
                // index keeps matching the .shp record index.
                rows.add(new LinkedHashMap<String, String>());
            }

            recordOffset += recordLength;
        }

        return rows;
    }

    /**
     * Values are trimmed; logical ('L') fields map Y or T to "true" and N or F to "false" in
     * either case, and anything else such as "?" is returned as is.
     */
    private String decodeDbfValue(byte[] valueBytes, Charset dbfCharset, char fieldType) {
        String raw = new String(valueBytes, dbfCharset).trim();
        if (fieldType != 'L') {
            return raw;
        }

        if ("Y".equalsIgnoreCase(raw) || "T".equalsIgnoreCase(raw)) {
            return "true";
        }

        if ("N".equalsIgnoreCase(raw) || "F".equalsIgnoreCase(raw)) {
            return "false";
        }

        return raw;
    }

    /**
     * Reads at most 11 bytes and stops at the first zero byte, then trims padding.
     */
    private String readDbfFieldName(byte[] data, int fieldOffset, Charset charset) {
        int endIndex = 0;
        while (endIndex < 11 && data[fieldOffset + endIndex] != 0) {
            endIndex++;
        }
        return new String(data, fieldOffset, endIndex, charset).trim();
    }

    /**
     * Unlisted driver ids, including 0, fall back to windows-1252.
     */
    private Charset resolveDbfCharset(int languageDriverId) {
        switch (languageDriverId) {
            case 0x01:
                return Charset.forName("Cp437");
            case 0x02:
                return Charset.forName("Cp850");
            case 0x03:
            case 0x57:
                return Charset.forName("windows-1252");
            case 0xC8:
                return Charset.forName("windows-1250");
            case 0xC9:
                return Charset.forName("windows-1251");
            case 0xCA:
                return Charset.forName("windows-1254");
            case 0xCB:
                return Charset.forName("windows-1253");
            default:
                return Charset.forName("windows-1252");
        }
    }

    /**
     * Appends the set's features to the dataset. A .shp shorter than its 100-byte header, or whose
     * header type is not supported, adds an error and contributes no features from that set.
     */
    private void parseShpRecords(ShapefileSet shapefileSet, List<LinkedHashMap<String, String>> dbfRows, MapDataSet mapDataSet) {
        byte[] shpData = shapefileSet.shpPart.getData();
        if (shpData == null || shpData.length < 100) {
            addIssue(mapDataSet.getIssues(), "invalid_shp", "Geometry file (.shp) is missing or invalid.", "error", "");
            return;
        }

        int shapeType = readIntLE(shpData, 32);
        if (!isSupportedShapeType(shapeType)) {
            addIssue(mapDataSet.getIssues(),
                    "unsupported_shape_type",
                    "Shapefile geometry type is not supported by this version.",
                    "error",
                    "");
            return;
        }

        int offset = 100;
        int rowIndex = 0;
        // Each record has an 8-byte big-endian header (record number, content length) followed by
        // its content.
        while (offset + 8 <= shpData.length) {
            int recordNumber = readIntBE(shpData, offset);
            int contentLengthWords = readIntBE(shpData, offset + 4);
            offset += 8;

            // Record content length is given in 16-bit words
            int contentLengthBytes = contentLengthWords * 2;
            // A length that is not positive or that runs past the data ends the loop, including a
            // multiplication that wraps on overflow, since it then ends up negative or far larger
            // than the remaining bytes.
            if (contentLengthBytes <= 0 || contentLengthBytes > shpData.length - offset) {
                break;
            }

            // .shp records beyond the .dbf rows get an empty attribute map.
            LinkedHashMap<String, String> attributes = rowIndex < dbfRows.size()
                    ? dbfRows.get(rowIndex)
                    : new LinkedHashMap<String, String>();
            MapFeature feature = parseRecord(shapefileSet, shpData, offset, contentLengthBytes, recordNumber, attributes, mapDataSet.getIssues());
            if (feature != null) {
                mapDataSet.getFeatures().add(feature);
            }

            offset += contentLengthBytes;
            // The row index advances for every record, including null shapes and skipped ones, so
            // the positional pairing with .dbf rows is kept.
            rowIndex++;
        }
    }

    /**
     * A record's own shape type is checked again here and may differ from the file header. Null
     * shapes are dropped without an issue; multipoint, unknown types and unparsable geometry add a
     * warning carrying the record number.
     */
    private MapFeature parseRecord(
            ShapefileSet shapefileSet,
            byte[] shpData,
            int contentOffset,
            int contentLengthBytes,
            int recordNumber,
            LinkedHashMap<String, String> attributes,
            ArrayList<MapIssue> issues
    ) {
        int shapeType = readIntLE(shpData, contentOffset);
        if (shapeType == SHAPE_TYPE_NULL) {
            return null;
        }

        MapGeometry mapGeometry;
        if (shapeType == SHAPE_TYPE_POINT || shapeType == SHAPE_TYPE_POINT_Z) {
            mapGeometry = parsePointGeometry(shpData, contentOffset);
        } else if (shapeType == SHAPE_TYPE_POLYLINE || shapeType == SHAPE_TYPE_POLYLINE_Z) {
            mapGeometry = parsePolylineGeometry(shpData, contentOffset, contentLengthBytes);
        } else if (shapeType == SHAPE_TYPE_POLYGON || shapeType == SHAPE_TYPE_POLYGON_Z) {
            mapGeometry = parsePolygonGeometry(shpData, contentOffset, contentLengthBytes);
        } else if (shapeType == SHAPE_TYPE_MULTI_POINT || shapeType == SHAPE_TYPE_MULTI_POINT_Z) {
            addIssue(issues,
                    "unsupported_multipoint",
                    "MultiPoint shapefile records are not supported and were skipped.",
                    "warning",
                    String.valueOf(recordNumber));
            return null;
        } else {
            addIssue(issues,
                    "unsupported_record_shape_type",
                    "A shapefile record used an unsupported geometry type and was skipped.",
                    "warning",
                    String.valueOf(recordNumber));
            return null;
        }

        if (mapGeometry == null) {
            addIssue(issues,
                    "invalid_record_geometry",
                    "A shapefile record could not be parsed and was skipped.",
                    "warning",
                    String.valueOf(recordNumber));
            return null;
        }

        MapFeature mapFeature = new MapFeature();
        // The feature id is the .shp record number, and the layer name starts as the set's base
        // name; applyStyleAttributes may replace it.
        mapFeature.getSourceInfo().setFeatureId(String.valueOf(recordNumber));
        mapFeature.getSourceInfo().setLayerName(shapefileSet.baseName);
        mapFeature.setGeometry(mapGeometry);
        if (attributes != null) {
            // The row is copied so that later changes to the feature's attributes do not touch the
            // parsed .dbf rows.
            mapFeature.setAttributes(new LinkedHashMap<String, String>(attributes));
        }
        mapFeature.setName(resolveFeatureName(attributes, mapGeometry, recordNumber));
        mapFeature.setDescription(resolveFeatureDescription(attributes));
        applyStyleAttributes(mapFeature, attributes);
        return mapFeature;
    }

    /**
     * Needs 20 bytes of content: the 4-byte type, then X at +4 and Y at +12; for PointZ the Z
     * value after that is ignored. The point is built from y then x.
     */
    private MapGeometry parsePointGeometry(byte[] data, int contentOffset) {
        if (contentOffset + 20 > data.length) {
            return null;
        }

        double x = readDoubleLE(data, contentOffset + 4);
        double y = readDoubleLE(data, contentOffset + 12);
        MapGeometry geometry = new MapGeometry();
        geometry.setGeometryType(MapGeometryType.POINT);
        geometry.getPoints().add(new MapPoint(y, x));
        return geometry;
    }

    /**
     * One surviving part becomes a LINE_STRING and several a MULTI_LINE_STRING; parts rejected by
     * parsePolyPartData are not counted.
     */
    private MapGeometry parsePolylineGeometry(byte[] data, int contentOffset, int contentLengthBytes) {
        PolyPartData polyPartData = parsePolyPartData(data, contentOffset, contentLengthBytes);
        if (polyPartData == null || polyPartData.parts.isEmpty()) {
            return null;
        }

        if (polyPartData.parts.size() == 1) {
            MapGeometry mapGeometry = new MapGeometry();
            mapGeometry.setGeometryType(MapGeometryType.LINE_STRING);
            mapGeometry.setPoints(polyPartData.parts.get(0));
            return mapGeometry;
        }

        MapGeometry mapGeometry = new MapGeometry();
        mapGeometry.setGeometryType(MapGeometryType.MULTI_LINE_STRING);
        mapGeometry.setLineParts(polyPartData.parts);
        return mapGeometry;
    }

    /**
     * Groups rings by winding sign: the first ring opens a polygon, a ring wound the same way (or
     * with zero area) opens another, and an opposite-wound ring becomes a hole of the polygon
     * opened most recently. No containment test is made.
     */
    private MapGeometry parsePolygonGeometry(byte[] data, int contentOffset, int contentLengthBytes) {
        PolyPartData polyPartData = parsePolyPartData(data, contentOffset, contentLengthBytes);
        if (polyPartData == null || polyPartData.parts.isEmpty()) {
            return null;
        }

        ArrayList<MapGeometry> polygons = new ArrayList<MapGeometry>();
        MapGeometry currentPolygon = null;
        int currentOuterOrientation = 0;
        for (ArrayList<MapPoint> part : polyPartData.parts) {
            // Parts with fewer than 3 points cannot form a ring and are skipped.
            if (part == null || part.size() < 3) {
                continue;
            }

            // Trimming happens before the sign test, so a 3-point ring whose last point repeats
            // the first becomes 2 points, gets sign 0 and opens its own polygon.
            trimClosedRing(part);
            int orientation = signedAreaSign(part);
            if (currentPolygon == null) {
                currentPolygon = new MapGeometry();
                currentPolygon.setGeometryType(MapGeometryType.POLYGON);
                currentPolygon.setPoints(part);
                polygons.add(currentPolygon);
                currentOuterOrientation = orientation;
                continue;
            }

            // A ring wound opposite to the current outer ring is treated as a hole
            if (orientation == 0 || currentOuterOrientation == 0 || orientation == currentOuterOrientation) {
                currentPolygon = new MapGeometry();
                currentPolygon.setGeometryType(MapGeometryType.POLYGON);
                currentPolygon.setPoints(part);
                polygons.add(currentPolygon);
                currentOuterOrientation = orientation;
                continue;
            }

            // For example signs -1, +1, -1 give one polygon with one hole, then a second polygon,
            // returned together as a MULTI_POLYGON.
            currentPolygon.getInnerBoundaries().add(part);
        }

        if (polygons.isEmpty()) {
            return null;
        }

        if (polygons.size() == 1) {
            return polygons.get(0);
        }

        MapGeometry multiPolygon = new MapGeometry();
        multiPolygon.setGeometryType(MapGeometryType.MULTI_POLYGON);
        multiPolygon.setChildGeometries(polygons);
        return multiPolygon;
    }

    /**
     * Content layout is type (4 bytes), bounding box (32), part count at +36, point count at +40,
     * the part start index array at +44, then 16 bytes of X/Y per point.
     */
    private PolyPartData parsePolyPartData(byte[] data, int contentOffset, int contentLengthBytes) {
        int minimumContentEndOffset = contentOffset + 44;
        if (minimumContentEndOffset > data.length) {
            return null;
        }

        int numParts = readIntLE(data, contentOffset + 36);
        int numPoints = readIntLE(data, contentOffset + 40);
        if (numParts <= 0 || numPoints <= 0) {
            return null;
        }

        int partIndexOffset = contentOffset + 44;
        // Offsets are computed in long so a large part or point count cannot wrap an int; the end
        // must lie inside both the buffer and this record's content.
        long pointOffsetLong = (long) partIndexOffset + ((long) numParts * 4L);
        // For example with the content at 0, 2 parts and 10 points, points start at 44 + 8 = 52
        // and end at 52 + 160 = 212.
        long pointEndOffsetLong = pointOffsetLong + ((long) numPoints * 16L);
        if (pointEndOffsetLong > data.length || pointEndOffsetLong > (long) contentOffset + contentLengthBytes) {
            return null;
        }
        int pointOffset = (int) pointOffsetLong;

        int[] partStartIndices = new int[numParts];
        for (int i = 0; i < numParts; i++) {
            partStartIndices[i] = readIntLE(data, partIndexOffset + (i * 4));
        }

        ArrayList<MapPoint> points = new ArrayList<MapPoint>(numPoints);
        for (int i = 0; i < numPoints; i++) {
            int binaryOffset = pointOffset + (i * 16);
            double x = readDoubleLE(data, binaryOffset);
            double y = readDoubleLE(data, binaryOffset + 8);
            points.add(new MapPoint(y, x));
        }

        PolyPartData polyPartData = new PolyPartData();
        for (int partIndex = 0; partIndex < numParts; partIndex++) {
            int startIndex = partStartIndices[partIndex];
            // Each part runs from its start index up to the next part's start, and the last part
            // runs to the point count; start indices [0, 6] with 10 points give parts of 6 and 4
            // points.
            int endIndex = partIndex == numParts - 1 ? numPoints : partStartIndices[partIndex + 1];
            // A negative start, a range past the point count or an empty or reversed range drops
            // that part only; the rest are kept.
            if (startIndex < 0 || endIndex > numPoints || startIndex >= endIndex) {
                continue;
            }

            ArrayList<MapPoint> partPoints = new ArrayList<MapPoint>(endIndex - startIndex);
            for (int pointIndex = startIndex; pointIndex < endIndex; pointIndex++) {
                partPoints.add(points.get(pointIndex));
            }
            polyPartData.parts.add(partPoints);
        }

        return polyPartData;
    }

    /**
     * Reads optional style columns from the row; with no attributes, including deleted or missing
     * .dbf rows, the feature keeps its default visibility, layer name and style.
     */
    private void applyStyleAttributes(MapFeature mapFeature, LinkedHashMap<String, String> attributes) {
        if (mapFeature == null || attributes == null || attributes.isEmpty()) {
            return;
        }

        mapFeature.setVisible(readBooleanAttribute(attributes, "VISIBLE", true));

        // Layer name priority is sourceLayerName, then layer; a non-empty value replaces the .shp
        // base name.
        String layerName = firstNonEmpty(
                getAttributeIgnoreCase(attributes, "sourceLayerName"),
                getAttributeIgnoreCase(attributes, "layer"),
                getAttributeIgnoreCase(attributes, "LAYER"));
        if (!TextUtils.isEmpty(layerName)) {
            mapFeature.getSourceInfo().setLayerName(layerName);
        }

        // Colors must be plain decimal integers after trimming; the upper-case column is tried
        // first, and an unparsable value counts as absent.
        Integer strokeColor = readIntegerAttribute(attributes, "STRCOLOR");
        if (strokeColor == null) {
            strokeColor = readIntegerAttribute(attributes, "strokeColor");
        }
        if (strokeColor != null) {
            mapFeature.getStyle().setStrokeColor(strokeColor.intValue());
        }

        Integer fillColor = readIntegerAttribute(attributes, "FILLCOLOR");
        if (fillColor == null) {
            fillColor = readIntegerAttribute(attributes, "fillColor");
        }
        if (fillColor != null) {
            mapFeature.getStyle().setFillColor(fillColor.intValue());
        }

        Float strokeWidth = readFloatAttribute(attributes, "STRWIDTH");
        if (strokeWidth == null) {
            strokeWidth = readFloatAttribute(attributes, "strokeWidth");
        }
        // Only a positive width is applied, so 0 or a negative value leaves the style's width as
        // it was.
        if (strokeWidth != null && strokeWidth > 0) {
            mapFeature.getStyle().setStrokeWidth(strokeWidth.floatValue());
        }

        // The current style values are passed as defaults, so an absent or unrecognised FILLEN or
        // OUTLINEEN column leaves them unchanged.
        mapFeature.getStyle().setFillEnabled(readBooleanAttribute(
                attributes, "FILLEN", mapFeature.getStyle().isFillEnabled()));
        mapFeature.getStyle().setOutlineEnabled(readBooleanAttribute(
                attributes, "OUTLINEEN", mapFeature.getStyle().isOutlineEnabled()));
    }

    private String resolveDatasetName(ImportSource importSource, ShapefileSet shapefileSet) {
        String displayName = importSource == null ? "" : importSource.getDisplayName();
        if (!TextUtils.isEmpty(displayName)) {
            return displayName;
        }

        if (shapefileSet != null && !TextUtils.isEmpty(shapefileSet.baseName)) {
            return shapefileSet.baseName;
        }

        return "Imported Shapefile";
    }

    /**
     * Uses the first non-empty of name, title, label and id; otherwise a label with the record
     * number, where LINE_STRING and MULTI_LINE_STRING fall through to the path label.
     */
    private String resolveFeatureName(LinkedHashMap<String, String> attributes, MapGeometry geometry, int recordNumber) {
        String name = firstNonEmpty(
                getAttributeIgnoreCase(attributes, "name"),
                getAttributeIgnoreCase(attributes, "title"),
                getAttributeIgnoreCase(attributes, "label"),
                getAttributeIgnoreCase(attributes, "id"));
        if (!TextUtils.isEmpty(name)) {
            return name;
        }

        if (geometry != null && geometry.getGeometryType() == MapGeometryType.POINT) {
            return CountMessages.withCount(recordNumber, "Imported point ");
        }

        if (geometry != null && geometry.getGeometryType() == MapGeometryType.POLYGON) {
            return CountMessages.withCount(recordNumber, "Imported polygon ");
        }

        if (geometry != null && geometry.getGeometryType() == MapGeometryType.MULTI_POLYGON) {
            return CountMessages.withCount(recordNumber, "Imported polygon ");
        }

        return CountMessages.withCount(recordNumber, "Imported path ");
    }

    /**
     * Takes description, then desc, else the empty string.
     */
    private String resolveFeatureDescription(LinkedHashMap<String, String> attributes) {
        return firstNonEmpty(
                getAttributeIgnoreCase(attributes, "description"),
                getAttributeIgnoreCase(attributes, "desc"),
                "");
    }

    /**
     * Accepts T/TRUE/1 and F/FALSE/0 (letters in any case), which covers the "true"/"false" text
     * that decodeDbfValue makes from logical fields; other text such as "yes" gives the default.
     */
    private boolean readBooleanAttribute(LinkedHashMap<String, String> attributes, String key, boolean defaultValue) {
        String value = getAttributeIgnoreCase(attributes, key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        if ("T".equalsIgnoreCase(value) || "TRUE".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }

        if ("F".equalsIgnoreCase(value) || "FALSE".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }

        return defaultValue;
    }

    /**
     * For example " 255 " gives 255, while "0xFF" or an empty value gives null.
     */
    private Integer readIntegerAttribute(LinkedHashMap<String, String> attributes, String key) {
        String value = getAttributeIgnoreCase(attributes, key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            return Integer.parseInt(value.trim());
        } catch (Exception ignored) {
            return null;
        }
    }

    private Float readFloatAttribute(LinkedHashMap<String, String> attributes, String key) {
        String value = getAttributeIgnoreCase(attributes, key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            return Float.parseFloat(value.trim());
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Linear scan in insertion order; the first key equal to the given one ignoring case wins, and
     * a missing key or null value gives "" rather than null.
     */
    private String getAttributeIgnoreCase(LinkedHashMap<String, String> attributes, String key) {
        if (attributes == null || attributes.isEmpty() || TextUtils.isEmpty(key)) {
            return "";
        }

        for (String attributeKey : attributes.keySet()) {
            if (key.equalsIgnoreCase(attributeKey)) {
                String value = attributes.get(attributeKey);
                return value == null ? "" : value;
            }
        }

        return "";
    }

    /**
     * Returns "" when every value is null or empty.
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

    /**
     * Multipoint types are not accepted at file level, so a multipoint file gets a single error
     * here; the per-record multipoint warning only fires for records whose type differs from the
     * header.
     */
    private boolean isSupportedShapeType(int shapeType) {
        return shapeType == SHAPE_TYPE_POINT
                || shapeType == SHAPE_TYPE_POLYLINE
                || shapeType == SHAPE_TYPE_POLYGON
                || shapeType == SHAPE_TYPE_POINT_Z
                || shapeType == SHAPE_TYPE_POLYLINE_Z
                || shapeType == SHAPE_TYPE_POLYGON_Z;
    }

    /**
     * Returns the sign of the shoelace sum with x as lng and y as lat, or 0 when the sum is within
     * 1e-10 of zero. For the square (0,0),(1,0),(1,1),(0,1) the terms are 0, 1, 1, 0, giving 2 and
     * so +1 (counter-clockwise).
     */
    private int signedAreaSign(List<MapPoint> points) {
        if (points == null || points.size() < 3) {
            return 0;
        }

        double area = 0.0;
        for (int index = 0; index < points.size(); index++) {
            MapPoint current = points.get(index);
            MapPoint next = points.get((index + 1) % points.size());
            area += current.lng * next.lat - next.lng * current.lat;
        }

        if (Math.abs(area) < 0.0000000001d) {
            return 0;
        }

        return area < 0 ? -1 : 1;
    }

    /**
     * Removes the final point when it lies within 1e-7 on both axes of the point returned by
     * StringUtils.getFromEnd(points, 1). Lists under 2 points are left untouched.
     */
    private void trimClosedRing(ArrayList<MapPoint> points) {
        if (points == null || points.size() < 2) {
            return;
        }

        MapPoint first = points.get(0);
        MapPoint last = StringUtils.getFromEnd(points, 1);
        if (first != null && last != null) {
            if (Math.abs(first.lat - last.lat) < 0.0000001d && Math.abs(first.lng - last.lng) < 0.0000001d) {
                points.remove(points.size() - 1);
            }
        }
    }

    /**
     * Geometry values and the .dbf header are little-endian, while the .shp record headers use
     * readIntBE.
     */
    private int readIntLE(byte[] data, int offset) {
        return (data[offset] & 0xFF)
                | ((data[offset + 1] & 0xFF) << 8)
                | ((data[offset + 2] & 0xFF) << 16)
                | ((data[offset + 3] & 0xFF) << 24);
    }

    private int readIntBE(byte[] data, int offset) {
        return ((data[offset] & 0xFF) << 24)
                | ((data[offset + 1] & 0xFF) << 16)
                | ((data[offset + 2] & 0xFF) << 8)
                | (data[offset + 3] & 0xFF);
    }

    /**
     * Result ranges 0 to 65535, with no sign extension.
     */
    private int readUnsignedShortLE(byte[] data, int offset) {
        return (data[offset] & 0xFF) | ((data[offset + 1] & 0xFF) << 8);
    }

    /**
     * Assembles the eight bytes low byte first and reinterprets them as an IEEE 754 double; bytes
     * 00 00 00 00 00 00 F0 3F give 1.0.
     */
    private double readDoubleLE(byte[] data, int offset) {
        long value = ((long) data[offset] & 0xFF)
                | (((long) data[offset + 1] & 0xFF) << 8)
                | (((long) data[offset + 2] & 0xFF) << 16)
                | (((long) data[offset + 3] & 0xFF) << 24)
                | (((long) data[offset + 4] & 0xFF) << 32)
                | (((long) data[offset + 5] & 0xFF) << 40)
                | (((long) data[offset + 6] & 0xFF) << 48)
                | (((long) data[offset + 7] & 0xFF) << 56);
        return Double.longBitsToDouble(value);
    }

    /**
     * File-level issues pass "" as the related id, while per-record issues pass the .shp record
     * number.
     */
    private void addIssue(ArrayList<MapIssue> issues, String code, String message, String severity, String relatedFeatureId) {
        MapIssue mapIssue = new MapIssue();
        mapIssue.setCode(code);
        mapIssue.setMessage(message);
        mapIssue.setSeverity(severity);
        mapIssue.setRelatedFeatureId(relatedFeatureId == null ? "" : relatedFeatureId);
        issues.add(mapIssue);
    }

    /**
     * Filled in by findShapefileSets; every field except prjPart is non-null once a set is built.
     */
    public static class ShapefileSet {
        String baseName;
        ImportSourcePart shpPart;
        ImportSourcePart shxPart;
        ImportSourcePart dbfPart;
        ImportSourcePart prjPart;

        private ShapefileSet() {}
    }

    /**
     * Defaults describe an empty character field until parseDbfRows fills in the descriptor.
     */
    public static class DbfField {
        String name = "";
        char type = 'C';
        int length = 0;

        private DbfField() {}
    }

    /**
     * Holds each valid part as its own point list, in the order the part index array gives.
     */
    public static class PolyPartData {
        ArrayList<ArrayList<MapPoint>> parts = new ArrayList<ArrayList<MapPoint>>();

        private PolyPartData() {}
    }
}
