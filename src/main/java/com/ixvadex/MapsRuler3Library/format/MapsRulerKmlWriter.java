/*
 * Converts a MeasurementRecordBundle into a KML document string with an XmlSerializer. toKml
 * writes the document name and description, then one Style for each record that has points, then
 * one Placemark for each such record. The placemarks can be wrapped in Folder elements built from
 * the data set's source layer name and from each record's own layer name. Style ids are computed
 * the same way, from record and list index, in both passes, so each Placemark's styleUrl points at
 * its own Style. Polygons get closed outer and inner rings, and every other geometry type becomes
 * a LineString. Any exception during writing returns null rather than partial text.
 */
package com.ixvadex.MapsRuler3Library.format;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Xml;

import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.mapdata.MapStyle;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

import unnamed.ColorUtils;
import unnamed.CountMessages;
import unnamed.StringUtils;

public final class MapsRulerKmlWriter
{
    /**
     * Written as the default xmlns attribute on the root kml element, so every child element is
     * unprefixed and passes a null namespace to the serializer.
     */
    private static final String KML_NS = "http://www.opengis.net/kml/2.2";

    private MapsRulerKmlWriter()
    {
    }


    /**
     * Joins the points as "lng,lat,0" tuples separated by single spaces and skips null entries.
     * For example, points (lat 1, lng 2) and (lat 3, lng 4) with closeLoop give
     * "2.000000,1.000000,0 4.000000,3.000000,0 2.000000,1.000000,0". If the first or last entry is
     * null, no closing point is added.
     */
    static private String buildCoordinateString(List<MapPoint> loop, boolean closeLoop)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < loop.size(); i++)
        {
            MapPoint point = loop.get(i);
            if (point == null)
            {
                continue;
            }

            if (sb.length() > 0)
            {
                sb.append(' ');
            }

            sb.append(formatCoordinate(point));
        }

        // A closed ring repeats its first point at the end unless it already does
        if (closeLoop && !loop.isEmpty())
        {
            MapPoint first = loop.get(0);
            MapPoint last = loop.get(loop.size() - 1);
            if (first != null && last != null && !isSamePoint(first, last))
            {
                sb.append(' ');
                sb.append(formatCoordinate(first));
            }
        }

        return sb.toString();
    }

    /**
     * A non-empty data set description is used as it stands. Otherwise the text comes from
     * CountMessages.withCount with the number of measurements, and a null list counts as 0.
     */
    static private String buildDocumentDescription(MeasurementRecordBundle bundle)
    {
        if (!TextUtils.isEmpty(bundle.getMapDataSet().getDescription()))
            return bundle.getMapDataSet().getDescription();

        int measurementCount = bundle.getMeasurements() == null ? 0 : bundle.getMeasurements().size();
        return CountMessages.withCount(measurementCount, "Exported from Maps Ruler\nMeasurements: ");
    }

    /**
     * With a single measurement, the trimmed record name is used, or the bundle name if the record
     * name is empty. With several, a record name equal to the bundle name is treated as unnamed.
     * For example, with bundle "Trip", total 3 and index 1, that gives "Trip - Measurement 2".
     */
    static private String buildPlacemarkName(MeasurementRecordBundle bundle, MeasurementRecord record,
                                             int index, int total)
    {
        String name = record.getName() == null ? "" : record.getName().trim();
        String bundleName = safeRecordName(bundle.getName());

        if (total <= 1)
        {
            return TextUtils.isEmpty(name) ? bundleName : name;
        }

        if (!TextUtils.isEmpty(name) && !name.equals(bundleName))
        {
            return name;
        }

        return StringUtils.concat(bundleName, " - Measurement ").append(index + 1).toString();
    }

    /**
     * A source KML style id is sanitized before reuse. Otherwise the id is the 1-based list index,
     * so index 0 gives "measurement-style-1".
     */
    static private String buildStyleId(MeasurementRecord record, int index)
    {
        if (!TextUtils.isEmpty(record.getSourceInfo().getKmlStyleId()))
        {
            return sanitizeStyleId(record.getSourceInfo().getKmlStyleId());
        }

        return "measurement-style-" + (index + 1);
    }

    /**
     * Must receive the same path that was passed to openFolderPath. It splits with the same
     * pattern and emits one end tag per non-empty segment, so a different path would unbalance the
     * Folder nesting.
     */
    static private void closeFolderPath(XmlSerializer serializer, String path) throws Exception
    {
        String normalized = normalizeFolderPath(path);
        if (TextUtils.isEmpty(normalized))
        {
            return;
        }

        String[] tokens = normalized.split("\\s*/\\s*");
        for (int i = tokens.length - 1; i >= 0; i--)
        {
            if (!TextUtils.isEmpty(tokens[i]))
            {
                serializer.endTag(null, "Folder");
            }
        }
    }


    /**
     * KML orders a tuple as longitude, latitude, altitude, and the altitude is always written as
     * 0.
     */
    static private String formatCoordinate(MapPoint point)
    {
        return StringUtils.appendAll(new StringBuilder()
                .append(formatDouble(point.lng))
                .append(","), formatDouble(point.lat), ",0");
    }


    static private String formatDouble(double value)
    {
        // Locale.US keeps the decimal separator a dot on devices whose locale uses a comma, which
        // KML coordinate parsing requires.
        return String.format(Locale.US, "%.6f", value);
    }


    static private String formatStrokeWidth(float width)
    {
        // Widths within 0.001 of a whole number print as integers, so 4.0 gives "4" while 2.5
        // gives "2.50".
        if (Math.abs(width - Math.round(width)) < 0.001f)
        {
            return Integer.toString(Math.round(width));
        }

        return String.format(Locale.US, "%.2f", width);
    }

    static private boolean isSamePoint(MapPoint a, MapPoint b)
    {
        // Points closer than 1e-7 degrees in both latitude and longitude count as equal, which
        // avoids repeating a ring's first point when float noise separates it from the last.
        return Math.abs(a.lat - b.lat) < 1e-7 && Math.abs(a.lng - b.lng) < 1e-7;
    }

    /**
     * Null or blank input gives "". Backslashes become slashes, and every separator is rewritten
     * as " / ". For example, " A\B /C " becomes "A / B / C". This canonical form is also what
     * toKml compares layer names with.
     */
    static private String normalizeFolderPath(String path)
    {
        if (path == null)
        {
            return "";
        }

        String trimmed = path.trim();
        if (trimmed.isEmpty())
        {
            return "";
        }

        return trimmed.replace('\\', '/')
                .replaceAll("\\s*/\\s*", " / ");
    }

    /**
     * Each non-empty segment opens a Folder with a name child, nested inside the previous one, and
     * all of them are left open for closeFolderPath. Empty segments, such as those from doubled or
     * leading slashes, are skipped.
     */
    static private void openFolderPath(XmlSerializer serializer, String path) throws Exception
    {
        String normalized = normalizeFolderPath(path);
        if (TextUtils.isEmpty(normalized))
        {
            return;
        }

        String[] tokens = normalized.split("\\s*/\\s*");
        for (String token : tokens)
        {
            if (TextUtils.isEmpty(token))
            {
                continue;
            }

            serializer.startTag(null, "Folder");
            writeSimpleTag(serializer, "name", token);
        }
    }

    static private String safeRecordName(String value)
    {
        return TextUtils.isEmpty(value) ? "Saved measurement" : value;
    }


    /**
     * Drops one leading '#', trims the rest and replaces each character other than letters,
     * digits, '_', '-' and '.' with '_'. For example, "#my style!" gives "my_style_". If nothing
     * remains, a fixed id is used.
     */
    static private String sanitizeStyleId(String styleId)
    {
        if (styleId == null)
        {
            return "";
        }

        String normalized = styleId.startsWith("#") ? styleId.substring(1) : styleId;
        normalized = normalized.trim().replaceAll("[^A-Za-z0-9_\\-\\.]", "_");
        if (normalized.isEmpty())
        {
            return "measurement-style";
        }
        return normalized;
    }

    /**
     * Returns null for a null bundle, a null or empty measurement list, or any exception thrown
     * while writing.
     */
    static public String toKml(MeasurementRecordBundle bundle)
    {
        if (bundle == null || bundle.getMeasurements() == null || bundle.getMeasurements().isEmpty())
        {
            return null;
        }

        try
        {
            StringWriter writer = new StringWriter();
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // The indentation feature is set after startDocument, so the XML declaration is
            // written first and the elements that follow are indented.
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

            serializer.startTag(null, "kml");
            serializer.attribute(null, "xmlns", KML_NS);

            serializer.startTag(null, "Document");
            writeSimpleTag(serializer, "name", safeRecordName(bundle.getName()));
            writeSimpleTag(serializer, "description", buildDocumentDescription(bundle));

            List<MeasurementRecord> measurements = bundle.getMeasurements();
            // Styles are written in their own pass before any Folder is opened, so every Style is
            // a direct child of Document and comes before the placemarks that reference it.
            for (int i = 0; i < measurements.size(); i++)
            {
                MeasurementRecord record = measurements.get(i);
                // This skip rule must match the one in the second loop, because both passes derive
                // style ids from the same index i.
                if (record == null || record.getMapGeometry().getPoints().isEmpty())
                {
                    continue;
                }

                writeStyle(serializer, record, buildStyleId(record, i));
            }

            String sourceLayerName = bundle.getMapDataSet().getSourceLayerName();
            boolean hasSourceLayerWrapper = !TextUtils.isEmpty(sourceLayerName);
            // The source layer folders enclose all placemarks and are closed only after the loop.
            if (hasSourceLayerWrapper)
            {
                openFolderPath(serializer, sourceLayerName);
            }

            for (int i = 0; i < measurements.size(); i++)
            {
                MeasurementRecord record = measurements.get(i);
                if (record == null || record.getMapGeometry().getPoints().isEmpty())
                {
                    continue;
                }

                String styleId = buildStyleId(record, i);
                String layerName = normalizeFolderPath(record.getSourceInfo().getLayerName());
                // A record gets its own folders only when its normalized layer name differs from
                // the bundle's source layer. Each record opens and closes its folders separately,
                // so consecutive records with the same layer each get their own Folder chain.
                boolean writeNestedLayerName = !TextUtils.isEmpty(layerName)
                        && !layerName.equals(normalizeFolderPath(sourceLayerName));

                if (writeNestedLayerName)
                {
                    openFolderPath(serializer, layerName);
                }

                // The total passed is the full list size, including skipped entries, so the naming
                // rule sees every list entry.
                writePlacemark(serializer, bundle, record, i, measurements.size(), styleId);

                if (writeNestedLayerName)
                {
                    closeFolderPath(serializer, layerName);
                }
            }

            if (hasSourceLayerWrapper)
            {
                closeFolderPath(serializer, sourceLayerName);
            }

            serializer.endTag(null, "Document");
            serializer.endTag(null, "kml");
            serializer.endDocument();
            return writer.toString();
        }
        catch (Exception e)
        {
            // Serializer failures and any runtime exception from the getters used while writing
            // all end here and yield null.
            return null;
        }
    }


    // KML expects colors in aabbggrr order
    static private String toKmlColor(int color)
    {
        // Example: 0x80FF0000 has alpha 80, blue 00, green 00 and red ff, so it becomes
        // "800000ff".
        int alpha = Color.alpha(color) & 0xff;
        int blue = Color.blue(color);
        int green = Color.green(color);
        int red = Color.red(color);
        return String.format(Locale.US, "%02x%02x%02x%02x", alpha, blue, green, red);
    }

    static private List<MapPoint> toPoints(MeasurementRecord record)
    {
        return record.getMapGeometry().getPoints();
    }

    static private void writeInnerBoundaries(XmlSerializer serializer, MeasurementRecord record) throws Exception
    {
        // Holes with fewer than three points are skipped. The others are written as closed rings
        // inside the same Polygon, after the outer boundary.
        for (ArrayList<MapPoint> hole : record.getMapGeometry().getInnerBoundaries())
        {
            if (hole.size() < 3)
            {
                continue;
            }

            serializer.startTag(null, "innerBoundaryIs");
            serializer.startTag(null, "LinearRing");
            writeSimpleTag(serializer, "coordinates", buildCoordinateString(hole, true));
            serializer.endTag(null, "LinearRing");
            serializer.endTag(null, "innerBoundaryIs");
        }
    }

    static private void writeLineString(XmlSerializer serializer, MeasurementRecord record) throws Exception
    {
        List<MapPoint> points = toPoints(record);

        // With fewer than two points no LineString is written, and the enclosing Placemark then
        // has no geometry element.
        if (points.size() < 2)
        {
            return;
        }

        serializer.startTag(null, "LineString");
        writeSimpleTag(serializer, "tessellate", "1");
        writeSimpleTag(serializer, "coordinates", buildCoordinateString(points, false));
        serializer.endTag(null, "LineString");
    }

    static private void writePlacemark(XmlSerializer serializer,
                                       MeasurementRecordBundle bundle,
                                       MeasurementRecord record,
                                       int index,
                                       int total,
                                       String styleId) throws Exception
    {
        serializer.startTag(null, "Placemark");
        writeSimpleTag(serializer, "name", buildPlacemarkName(bundle, record, index, total));
        writeSimpleTag(serializer, "visibility", record.isVisible() ? "1" : "0");
        writeSimpleTag(serializer, "styleUrl", StringUtils.concat("#", styleId).toString());

        if (!TextUtils.isEmpty(record.getDescription()))
        {
            writeSimpleTag(serializer, "description", record.getDescription());
        }

        // Only POLYGON produces a Polygon, and every other geometry type is written as a
        // LineString.
        if (record.getMapGeometry().getGeometryType() == MapGeometryType.POLYGON)
        {
            writePolygon(serializer, record);
        }
        else
        {
            writeLineString(serializer, record);
        }

        serializer.endTag(null, "Placemark");
    }

    static private void writePolygon(XmlSerializer serializer, MeasurementRecord record) throws Exception
    {
        List<MapPoint> ring = toPoints(record);

        // With fewer than three points no Polygon element is written, but the Placemark is still
        // emitted.
        if (ring.size() < 3)
        {
            return;
        }

        serializer.startTag(null, "Polygon");
        writeSimpleTag(serializer, "tessellate", "1");

        serializer.startTag(null, "outerBoundaryIs");
        serializer.startTag(null, "LinearRing");
        writeSimpleTag(serializer, "coordinates", buildCoordinateString(ring, true));
        serializer.endTag(null, "LinearRing");
        serializer.endTag(null, "outerBoundaryIs");

        writeInnerBoundaries(serializer, record);
        serializer.endTag(null, "Polygon");
    }


    static private void writeSimpleTag(XmlSerializer serializer, String name, String value) throws Exception
    {
        serializer.startTag(null, name);
        // A null value is written as an empty element rather than being passed to the serializer.
        serializer.text(value == null ? "" : value);
        serializer.endTag(null, name);
    }

    static private void writeStyle(XmlSerializer serializer, MeasurementRecord record, String styleId) throws Exception
    {
        MapStyle mapStyle = record.getMapStyle();
        int strokeColor = mapStyle.getStrokeColor();
        // Without a fill color, the stroke color with reduced alpha is used
        int fillColor = mapStyle.getFillColor() != 0
                ? mapStyle.getFillColor()
                : ColorUtils.withAlpha(mapStyle.getStrokeColor(), 72);
        // A zero or negative stored width falls back to 4.
        float strokeWidth = mapStyle.getStrokeWidth() > 0 ? mapStyle.getStrokeWidth() : 4.0f;

        serializer.startTag(null, "Style");
        serializer.attribute(null, "id", styleId);

        serializer.startTag(null, "LineStyle");
        writeSimpleTag(serializer, "color", toKmlColor(strokeColor));
        writeSimpleTag(serializer, "width", formatStrokeWidth(strokeWidth));
        serializer.endTag(null, "LineStyle");

        // PolyStyle is written for line records too, so every Style has both LineStyle and
        // PolyStyle.
        serializer.startTag(null, "PolyStyle");
        writeSimpleTag(serializer, "color", toKmlColor(fillColor));
        writeSimpleTag(serializer, "fill", mapStyle.isFillEnabled() ? "1" : "0");
        writeSimpleTag(serializer, "outline", mapStyle.isOutlineEnabled() ? "1" : "0");
        serializer.endTag(null, "PolyStyle");

        serializer.endTag(null, "Style");
    }

    static public String toKml(MeasurementRecordBundle bundle, String fallbackName)
    {
        if (bundle == null)
        {
            return null;
        }
        // The caller's bundle is modified in place. A null fallback becomes "", which toKml then
        // replaces with the default document name.
        if (TextUtils.isEmpty(bundle.getName()))
        {
            bundle.setName(fallbackName == null ? "" : fallbackName);
        }
        return toKml(bundle);
    }
}
