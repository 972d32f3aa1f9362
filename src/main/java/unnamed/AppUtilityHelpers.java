/*
 * Turns an imported MapDataSet into a MeasurementRecordBundle. createMeasurementBundle walks the
 * features in order and splits multi-part geometries. It calls createMeasurementRecord once per
 * part, and that method measures length with DistanceCalculator and area with
 * calculatePolygonArea. The bundle then gets dataset metadata built with copyCoordinateSystemInfo
 * and copyIssues. Beside this sit precondition checks, which report failures through
 * ComponentRegistrarDispatcher or StateChecks or throw directly, and range-checked parsing of
 * system properties. The file also holds a key registry builder, a token scanner for date text,
 * and fixed tables of Android framework attribute ids.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.MeasurementRecordMapper;
import com.ixvadex.maps.LatLngMR;
import com.ixvadex.persistence.mapdata.MapCoordinateSystemInfo;
import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapDataSetMetadata;
import com.ixvadex.persistence.mapdata.MapFeature;
import com.ixvadex.persistence.mapdata.MapFeatureSourceInfo;
import com.ixvadex.persistence.mapdata.MapGeometry;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapIssue;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.mapdata.MapStyle;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Declared abstract, yet almost every member is static; the two instance methods are empty hooks a
 * subclass can override, and no static helper needs an instance.
 */
public abstract class AppUtilityHelpers {
    /**
     * Each array holds Android framework attribute ids in a fixed order; any code that reads
     * styled values from one of these arrays by position depends on that order, so entries should
     * not be reordered or removed.
     */
    public static final int[] vectorDrawableAttrs = {android.R.attr.name, android.R.attr.tint, android.R.attr.height, android.R.attr.width, android.R.attr.alpha, android.R.attr.autoMirrored, android.R.attr.tintMode, android.R.attr.viewportWidth, android.R.attr.viewportHeight};
    public static final int[] vectorGroupAttrs = {android.R.attr.name, android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY, android.R.attr.rotation, android.R.attr.translateX, android.R.attr.translateY};
    public static final int[] vectorPathAttrs = {android.R.attr.name, android.R.attr.fillColor, android.R.attr.pathData, android.R.attr.strokeColor, android.R.attr.strokeWidth, android.R.attr.trimPathStart, android.R.attr.trimPathEnd, android.R.attr.trimPathOffset, android.R.attr.strokeLineCap, android.R.attr.strokeLineJoin, android.R.attr.strokeMiterLimit, android.R.attr.strokeAlpha, android.R.attr.fillAlpha, android.R.attr.fillType};
    public static final int[] clipPathAttrs = {android.R.attr.name, android.R.attr.pathData, android.R.attr.fillType};
    public static final int[] drawableAttrs = {android.R.attr.drawable};
    public static final int[] animatedVectorAttrs = {android.R.attr.name, android.R.attr.animation};
    public static final Object lock = new Object();
    public static final int[] animatorAttrs = {android.R.attr.interpolator, android.R.attr.duration, android.R.attr.startDelay, android.R.attr.matchOrder};
    public static final int[] resizeClipAttrs = {android.R.attr.resizeClip};
    public static final int[] transitionVisibilityModeAttrs = {android.R.attr.transitionVisibilityMode};
    public static final int[] fadingModeAttrs = {android.R.attr.fadingMode};
    public static final int[] reparentAttrs = {android.R.attr.reparent, android.R.attr.reparentWithOverlay};
    public static final int[] slideEdgeAttrs = {android.R.attr.slideEdge};
    public static final int[] transitionOrderingAttrs = {android.R.attr.transitionOrdering};
    public static final int[] arcAngleAttrs = {android.R.attr.minimumHorizontalAngle, android.R.attr.minimumVerticalAngle, android.R.attr.maximumAngle};
    public static final int[] patternPathDataAttrs = {android.R.attr.patternPathData};
    public static final DefaultFactory defaultFactory = new DefaultFactory(1);
    /**
     * buildMapFromKeys installs defaultSupplier as the supplier of every KeyRegistry it creates.
     */
    public static final DefaultSupplier defaultSupplier = new DefaultSupplier(1);

    /**
     * The cast to a type parameter is erased at run time, so any Throwable, checked or not, is
     * thrown unchanged with no throws clause at the call site. The RuntimeException return type
     * lets callers write throw rethrow(e) so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Reads a long from a JVM system property. When the property is missing or unreadable,
     * defaultValue is returned without any range check. A value that is present must parse and lie
     * within minValue..maxValue inclusive, or an IllegalStateException naming the property is
     * thrown. Example: "5" with range 1..10 returns 5, "0" throws as out of range, and "abc"
     * throws as unrecognized.
     */
    public static final long getLongSystemProperty(String propertyName, long defaultValue, long minValue, long maxValue) {
        String value;
        int loadMarker = SystemPropsLoader.loadMarker;
        try {
            value = System.getProperty(propertyName);
        } catch (SecurityException unused) {
            // A SecurityException from the read is treated the same as an absent property.
            value = null;
        }
        if (value == null) {
            return defaultValue;
        }
        Long parsed = StringNumbers.toLongOrNull(value);
        // A null from StringNumbers.toLongOrNull is reported as an unrecognized value, quoting the
        // raw text.
        if (parsed == null) {
            throw new IllegalStateException(("System property '" + propertyName + "' has unrecognized value '" + value + "'").toString());
        }
        long longValue = parsed.longValue();
        if (minValue <= longValue && longValue <= maxValue) {
            return longValue;
        }
        throw new IllegalStateException(("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + longValue + "'").toString());
    }

    /**
     * Narrows getLongSystemProperty to int with a lower bound of 1. Bit 8 of flags raises the
     * upper bound from 2097150 to 2147483647, which is Integer.MAX_VALUE, so the cast back to int
     * cannot overflow. Example: "3000000" is accepted when flags is 8 and rejected when flags is
     * 0.
     */
    public static int getIntSystemProperty(int defaultValue, int flags, String propertyName) {
        return (int) getLongSystemProperty(propertyName, defaultValue, 1L, (flags & 8) != 0 ? 2147483647L : 2097150L);
    }

    /**
     * Empty by default; a subclass may override it to react to a FloatingActionButton change.
     */
    public void onFabButtonChanged(FloatingActionButton floatingActionButton) {
    }

    /**
     * Empty by default; a subclass may override it.
     */
    public void onReset() {
    }

    /**
     * Builds one MeasurementRecord from one geometry of a feature, or returns null when that
     * geometry has no points. partIndex is zero-based, and partCount is the number of parts the
     * feature was split into; both shape the name and are written into the source info. The
     * record's length and polygon area are computed here, and its map view is centered on the
     * first point at zoom 15.
     */
    public static MeasurementRecord createMeasurementRecord(MapFeature mapFeature, MapGeometry mapGeometry, int partIndex, int partCount, boolean fromMultiGeometry) {
        String defaultName;
        ArrayList<MapPoint> points = mapGeometry.getPoints();
        if (points == null || points.isEmpty()) {
            return null;
        }
        MeasurementRecord measurementRecord = new MeasurementRecord();
        // A null or empty feature name is replaced by a label chosen from the geometry type.
        String name = mapFeature.getName() != null ? mapFeature.getName() : "";
        if (name.isEmpty()) {
            switch (mapGeometry.getGeometryType()) {
                case POINT:
                    defaultName = "Imported point";
                    break;
                // Every type not listed, MULTI_LINE_STRING included, falls to default and is
                // labelled as a path.
                case LINE_STRING:
                default:
                    defaultName = "Imported path";
                    break;
                case POLYGON:
                case MULTI_POLYGON:
                    defaultName = "Imported polygon";
                    break;
            }
            name = defaultName;
        }
        // Only split features get a part suffix: name "Road" with partIndex 1 and partCount 3
        // gives "Road (2/3)", while partCount 1 leaves "Road".
        measurementRecord.setName(partCount > 1 ? StringUtils.concat(name, " (").toString() + (partIndex + 1) + "/" + partCount + ")" : name);
        measurementRecord.setDescription(mapFeature.getDescription() != null ? mapFeature.getDescription() : "");
        measurementRecord.setVisible(mapFeature.isVisible());
        measurementRecord.setMapStyle(new MapStyle(mapFeature.getStyle()));
        // The source info starts from the feature's own and is then given per-part fields, so each
        // part records which geometry and part it came from.
        MapFeatureSourceInfo mapFeatureSourceInfo = new MapFeatureSourceInfo(mapFeature.getSourceInfo());
        mapFeatureSourceInfo.setOriginalGeometryType(mapGeometry.getGeometryType().name());
        mapFeatureSourceInfo.setPartIndex(partIndex);
        // Math.max keeps the recorded part count at least 1 even when the caller passes 0 or a
        // negative count.
        mapFeatureSourceInfo.setPartCount(Math.max(partCount, 1));
        mapFeatureSourceInfo.setImportedFromMultiGeometry(fromMultiGeometry);
        measurementRecord.setSourceInfo(mapFeatureSourceInfo);
        measurementRecord.setMapGeometry(new MapGeometry(mapGeometry));
        // Every point starts in navigator group 1.
        int pointCount = points.size();
        int[] pointNavigatorGroups = new int[pointCount > 0 ? pointCount : 0];
        for (int groupIndex = 0; groupIndex < pointCount; groupIndex++) {
            pointNavigatorGroups[groupIndex] = 1;
        }
        measurementRecord.setPointNavigatorGroups(pointNavigatorGroups);
        boolean isPolygon = mapGeometry.getGeometryType() == MapGeometryType.POLYGON;
        float totalMeters = 0.0f;
        // Length is the sum of DistanceCalculator distances between consecutive points; a single
        // point gives 0.
        if (points.size() >= 2) {
            int index = 0;
            while (index < points.size() - 1) {
                totalMeters += DistanceCalculator.distanceBetween(new LatLngMR(points.get(index).lat, points.get(index).lng), new LatLngMR(points.get(index + 1).lat, points.get(index + 1).lng));
                index++;
            }
            // Polygons with three or more points also get the closing edge from the last point
            // back to the first. So a square with four 100-unit sides, given as 4 points, totals
            // 400 rather than 300.
            if (isPolygon && points.size() >= 3) {
                totalMeters += DistanceCalculator.distanceBetween(new LatLngMR(points.get(points.size() - 1).lat, points.get(points.size() - 1).lng), new LatLngMR(points.get(0).lat, points.get(0).lng));
            }
        }
        measurementRecord.setTotalMeters(totalMeters);
        double area = 0.0d;
        // Area is computed only for POLYGON; every other type keeps 0.
        if (mapGeometry.getGeometryType() == MapGeometryType.POLYGON) {
            ArrayList<ArrayList<MapPoint>> innerBoundaries = mapGeometry.getInnerBoundaries();
            double calculatePolygonArea = calculatePolygonArea(points);
            // Holes are subtracted only when the outer ring has a positive area, and the result is
            // clamped at 0. Example: an outer ring of 1000 with holes of 300 and 200 gives 500,
            // while holes totalling 1200 give 0.
            if (calculatePolygonArea > 0.0d && innerBoundaries != null) {
                Iterator<ArrayList<MapPoint>> it = innerBoundaries.iterator();
                while (it.hasNext()) {
                    calculatePolygonArea -= calculatePolygonArea(it.next());
                }
                area = Math.max(calculatePolygonArea, 0.0d);
            } else {
                area = calculatePolygonArea;
            }
        }
        measurementRecord.setTotalAreaSquareMeters(area);
        measurementRecord.setSourceType("IMPORTED");
        // Point infos are normalized from nothing into one entry per point, tagged IMPORTED like
        // the record's source type.
        measurementRecord.setPointInfos(MeasurementRecordMapper.normalizePointInfos(null, points.size(), "IMPORTED"));
        measurementRecord.setMapType(1);
        // Center X takes latitude and Y takes longitude, both from the first point and passed
        // through convertDegreesToMicroDegrees.
        measurementRecord.setMapCenterPointX(MainActivity.convertDegreesToMicroDegrees(points.get(0).lat));
        measurementRecord.setMapCenterPointY(MainActivity.convertDegreesToMicroDegrees(points.get(0).lng));
        measurementRecord.setZoomLevel(15.0f);
        return measurementRecord;
    }

    /**
     * Computes the area of a ring of MapPoint by converting each point to a Google LatLng for
     * PolygonAreaUtils.computeArea. Null entries are skipped. The result is 0 for a null list or
     * for fewer than three non-null points: [p1, null, p2] gives 0 although its size is 3.
     */
    public static double calculatePolygonArea(List list) {
        if (list == null || list.size() < 3) {
            return 0.0d;
        }
        ArrayList ring = new ArrayList(list.size());
        // The list is raw, so each element is cast to MapPoint here; an element of another type
        // fails with ClassCastException.
        for (MapPoint mapPoint : (List<MapPoint>) list) {
            if (mapPoint != null) {
                ring.add(new LatLng(mapPoint.lat, mapPoint.lng));
            }
        }
        if (ring.size() >= 3) {
            return PolygonAreaUtils.computeArea(ring).area;
        }
        return 0.0d;
    }

    /**
     * Combines two chars as base-128 digits: values 1 and 5 give 1 × 128 + 5 = 133. The char
     * after index must be inside text.
     */
    public static final int readDoubleCharValue(int index, String text) {
        return ((text.charAt(index) << 7) + text.charAt(index + 1));
    }

    /**
     * Copies four fields into a new object. null maps to null, so a caller can pass an absent
     * value straight through.
     */
    public static MapCoordinateSystemInfo copyCoordinateSystemInfo(MapCoordinateSystemInfo mapCoordinateSystemInfo) {
        if (mapCoordinateSystemInfo == null) {
            return null;
        }
        MapCoordinateSystemInfo copy = new MapCoordinateSystemInfo();
        copy.setCoordinateSystemName(mapCoordinateSystemInfo.getCoordinateSystemName());
        copy.setEpsgCode(mapCoordinateSystemInfo.getEpsgCode());
        copy.setProjectionDefinitionWkt(mapCoordinateSystemInfo.getProjectionDefinitionWkt());
        copy.setAssumedStandardGpsCoordinates(mapCoordinateSystemInfo.isAssumedStandardGpsCoordinates());
        return copy;
    }

    /**
     * Returns a new list, never null. Null input gives an empty list and null entries are dropped.
     * Each remaining issue becomes a new MapIssue carrying the same code, message, severity and
     * related feature id.
     */
    public static ArrayList copyIssues(ArrayList issues) {
        ArrayList copies = new ArrayList();
        if (issues != null) {
            Iterator it = issues.iterator();
            while (it.hasNext()) {
                MapIssue mapIssue = (MapIssue) it.next();
                if (mapIssue != null) {
                    MapIssue copy = new MapIssue();
                    copy.setCode(mapIssue.getCode());
                    copy.setMessage(mapIssue.getMessage());
                    copy.setSeverity(mapIssue.getSeverity());
                    copy.setRelatedFeatureId(mapIssue.getRelatedFeatureId());
                    copies.add(copy);
                }
            }
        }
        return copies;
    }

    /**
     * Places each RegistryKey in the set into one of the two maps of a new KeyRegistry, chosen by
     * its repeating flag. Non-repeating keys map to KeyRegistry.singleValue and repeating keys to
     * KeyRegistry.repeatingValue. Before each put the key is removed from the other map, so a key
     * ends up in one map only. A null set entry goes to checkNotNull with the name "key" before
     * its flag is read.
     */
    public static KeyRegistry buildMapFromKeys(Set set) {
        KeyRegistry registry = new KeyRegistry();
        registry.supplier = defaultSupplier;
        Iterator it = set.iterator();
        while (it.hasNext()) {
            RegistryKey key = (RegistryKey) it.next();
            checkNotNull(key, "key");
            boolean repeating = key.repeating;
            HashMap singleEntries = registry.singleEntries;
            HashMap repeatingEntries = registry.repeatingEntries;
            if (!repeating) {
                repeatingEntries.remove(key);
                singleEntries.put(key, KeyRegistry.singleValue);
            } else if (!repeating) {
                ComponentRegistrarDispatcher.illegalArg("key must be repeating");
                return null;
            } else {
                singleEntries.remove(key);
                repeatingEntries.put(key, KeyRegistry.repeatingValue);
            }
        }
        return registry;
    }

    /**
     * Builds its message from the name, so "key" becomes "key must not be null", and passes it to
     * ComponentRegistrarDispatcher.nullptr only when the reference is null.
     */
    public static void checkNotNull(Object reference, String name) {
        if (reference == null) {
            ComponentRegistrarDispatcher.nullptr(name.concat(" must not be null"));
        }
    }

    /**
     * Scans text from start up to end and returns end when no character stops the scan. The
     * tested class is control characters other than tab, characters at or above 127, ASCII digits
     * and letters, and colon. Without invert the scan stops at the first such character (a token's start), with
     * invert at the first other one (the token's end).
     */
    public static int findDateTokenEnd(String text, int start, int end, boolean invert) {
        while (start < end) {
            char charAt = text.charAt(start);
            // Example: for text "  12:30" with start 0, end 7 and invert false, the scan stops at
            // index 2 on '1'. From index 2 with invert true, digits and the colon all belong to
            // the class, so it returns 7.
            if (((charAt < ' ' && charAt != '\t') || charAt >= 127 || ('0' <= charAt && charAt < ':') || (('a' <= charAt && charAt < '{') || (('A' <= charAt && charAt < '[') || charAt == ':'))) == (!invert)) {
                return start;
            }
            start++;
        }
        return end;
    }

    public static Drawable getDrawableCompat(Context context, int resId) {
        // Delegates to the shared DrawableLoader instance.
        return DrawableLoader.getInstance().getDrawable(context, resId);
    }

    /**
     * The message comes first and the condition second, which is the reverse of
     * checkArgumentFormat.
     */
    public static void checkArgumentWithMessage(String message, boolean expression) {
        if (!expression) {
            ComponentRegistrarDispatcher.illegalArg(message);
        }
    }

    /**
     * Returns the value at the first index whose key equals key, with null matching null. Only
     * indices below the shorter array's length are searched, so keys {"a","b"} with values {"x"}
     * never yield anything for "b". A null result can mean no match or a match whose value is
     * null.
     */
    public static String findMatchingValue(String key, String[] keys, String[] values) {
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            String candidate = keys[i];
            if (key == null && candidate == null) {
                return values[i];
            }
            if (key != null && key.equals(candidate)) {
                return values[i];
            }
        }
        return null;
    }

    public static void checkStateSimple(boolean expression) {
        if (!expression) {
            // No message is passed; the failure goes to StateChecks.failState.
            StateChecks.failState();
        }
    }

    public static void checkNotEmpty(String text) {
        // TextUtils.isEmpty rejects both null and "", but a string of spaces passes.
        if (TextUtils.isEmpty(text)) {
            ComponentRegistrarDispatcher.illegalArg("Given String is empty or null");
        }
    }

    public static void checkNotNullReference(Object reference) {
        if (reference == null) {
            ComponentRegistrarDispatcher.nullptr("null reference");
        }
    }

    public static void checkNotEmptyWithMessage(String text, String message) {
        if (TextUtils.isEmpty(text)) {
            ComponentRegistrarDispatcher.illegalArg(message);
        }
    }

    /**
     * Compares the current thread's looper with the handler's; a thread with no looper also fails.
     * The message then reads like "Must be called on main thread, but got null current looper."
     */
    public static void checkOnLooperThread(Handler handler) {
        Looper myLooper = Looper.myLooper();
        if (myLooper != handler.getLooper()) {
            String name = myLooper != null ? myLooper.getThread().getName() : "null current looper";
            String handlerThreadName = handler.getLooper().getThread().getName();
            int length = String.valueOf(handlerThreadName).length();
            // The capacity adds the two name lengths, 35 characters of fixed text and 1 for the
            // final period; it only sizes the builder.
            StringBuilder sb = new StringBuilder(String.valueOf(name).length() + (length + 35) + 1);
            StringAppender.appendAll(sb, "Must be called on ", handlerThreadName, " thread, but got ", name);
            sb.append(".");
            throw new IllegalStateException(sb.toString());
        }
    }

    public static void checkArgumentFormat(boolean expression, String messageFormat, Object... messageArgs) {
        if (!expression) {
            // String.format runs only on failure, so the arguments are formatted only when the
            // exception is built.
            throw new IllegalArgumentException(String.format(messageFormat, messageArgs));
        }
    }

    public static void checkOnMainThread(String message) {
        // Returns at once when the caller is not on the main looper; on the main thread the
        // message goes to illegalState.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return;
        }
        ComponentRegistrarDispatcher.illegalState(message);
    }

    public static void checkNotNullWithMessage(Object reference, String message) {
        if (reference == null) {
            ComponentRegistrarDispatcher.nullptr(message);
        }
    }

    /**
     * The message comes first and the condition second.
     */
    public static void checkStateWithMessage(String message, boolean expression) {
        if (!expression) {
            ComponentRegistrarDispatcher.illegalState(message);
        }
    }

    /**
     * Converts a whole MapDataSet into a MeasurementRecordBundle, with one record per usable
     * geometry part in feature order. It returns null when the dataset is null, has no features,
     * or no feature yields a record.
     */
    public static MeasurementRecordBundle createMeasurementBundle(MapDataSet mapDataSet, String fallbackName) {
        String layerName = null;
        if (mapDataSet == null || mapDataSet.getFeatures().isEmpty()) {
            return null;
        }
        ArrayList records = new ArrayList();
        Iterator<MapFeature> it = mapDataSet.getFeatures().iterator();
        while (it.hasNext()) {
            MapFeature next = it.next();
            String sourceFormat = mapDataSet.getSourceFormat();
            ArrayList featureRecords = new ArrayList();
            // Null features and features without geometry contribute nothing; geometry types
            // outside the five cases add nothing either.
            if (next != null && next.getGeometry() != null) {
                MapGeometry geometry = next.getGeometry();
                switch (geometry.getGeometryType()) {
                    case POINT:
                    case LINE_STRING:
                    case POLYGON:
                        MeasurementRecord record = createMeasurementRecord(next, geometry, 0, 1, false);
                        if (record != null) {
                            featureRecords.add(record);
                            break;
                        }
                        break;
                    // Each line part is wrapped in a new LINE_STRING geometry holding only its
                    // points, so parts are named as paths and get no area. Numbering uses the full
                    // part count, so if an empty part yields null, names still read "(1/3)" and
                    // "(3/3)" with no "(2/3)".
                    case MULTI_LINE_STRING:
                        int size = geometry.getLineParts() == null ? 0 : geometry.getLineParts().size();
                        for (int i = 0; i < size; i++) {
                            MapGeometry mapGeometry = new MapGeometry();
                            mapGeometry.setGeometryType(MapGeometryType.LINE_STRING);
                            mapGeometry.setPoints((ArrayList) geometry.getLineParts().get(i));
                            MeasurementRecord partRecord = createMeasurementRecord(next, mapGeometry, i, size, true);
                            if (partRecord != null) {
                                featureRecords.add(partRecord);
                            }
                        }
                        break;
                    // Child geometries are passed as they are, so each child is named and measured
                    // by its own geometry type.
                    case MULTI_POLYGON:
                        int childCount = geometry.getChildGeometries() == null ? 0 : geometry.getChildGeometries().size();
                        for (int childIndex = 0; childIndex < childCount; childIndex++) {
                            MeasurementRecord childRecord = createMeasurementRecord(next, (MapGeometry) geometry.getChildGeometries().get(childIndex), childIndex, childCount, true);
                            if (childRecord != null) {
                                featureRecords.add(childRecord);
                            }
                        }
                        break;
                }
            }
            records.addAll(featureRecords);
        }
        if (records.isEmpty()) {
            return null;
        }
        MeasurementRecordBundle measurementRecordBundle = new MeasurementRecordBundle();
        measurementRecordBundle.setDataVersion(3);
        measurementRecordBundle.setMapDataSet(new MapDataSet(mapDataSet));
        // Name precedence is the dataset name, then fallbackName, then "Imported dataset".
        measurementRecordBundle.setName(!TextUtils.isEmpty(mapDataSet.getDatasetName()) ? mapDataSet.getDatasetName() : TextUtils.isEmpty(fallbackName) ? "Imported dataset" : fallbackName);
        MapDataSet mapDataSet2 = measurementRecordBundle.getMapDataSet();
        String description = mapDataSet.getDescription();
        String metadataDatasetName = "";
        if (description == null) {
            description = "";
        }
        mapDataSet2.setDescription(description);
        // The bundle's source format falls back to "native", while the metadata below falls back
        // to "". A dataset without a format therefore gets different values in the two places.
        String sourceFormat2 = mapDataSet.getSourceFormat();
        if (sourceFormat2 == null) {
            sourceFormat2 = "native";
        }
        measurementRecordBundle.setSourceFormat(sourceFormat2);
        MapDataSet mapDataSet3 = measurementRecordBundle.getMapDataSet();
        ArrayList<MapFeature> features = mapDataSet.getFeatures();
        // A layer name is kept only when every named feature shares it.
        if (features != null) {
            Iterator<MapFeature> it2 = features.iterator();
            while (it2.hasNext()) {
                MapFeature feature = it2.next();
                if (feature != null && !TextUtils.isEmpty(feature.getSourceInfo().getLayerName())) {
                    if (layerName != null) {
                        if (!layerName.equals(feature.getSourceInfo().getLayerName())) {
                            layerName = "";
                            break;
                        }
                    } else {
                        layerName = feature.getSourceInfo().getLayerName();
                    }
                }
            }
        }
        if (layerName == null) {
            layerName = "";
        }
        mapDataSet3.setSourceLayerName(layerName);
        // Index 0 always points at a record, since an empty record list returned null above.
        measurementRecordBundle.setActiveMeasurementIndex(0);
        measurementRecordBundle.setMeasurements(records);
        MapDataSetMetadata mapDataSetMetadata = new MapDataSetMetadata();
        String sourceFormat3 = mapDataSet.getSourceFormat();
        if (sourceFormat3 == null) {
            sourceFormat3 = "";
        }
        mapDataSetMetadata.setSourceFormat(sourceFormat3);
        String datasetName = mapDataSet.getDatasetName();
        if (datasetName != null) {
            metadataDatasetName = datasetName;
        }
        mapDataSetMetadata.setDatasetName(metadataDatasetName);
        // The default layer name is read from the input dataset, not from the shared value stored
        // on the bundle's copy above.
        mapDataSetMetadata.setSourceLayerNameDefault(mapDataSet.getSourceLayerName());
        mapDataSetMetadata.setCoordinateSystemInfo(copyCoordinateSystemInfo(mapDataSet.getCoordinateSystemInfo()));
        mapDataSetMetadata.setIssues(copyIssues(mapDataSet.getIssues()));
        // The count includes every input feature, even null ones or ones that yielded no record,
        // so it can exceed the number of features the bundle represents.
        mapDataSetMetadata.setOriginalFeatureCount(mapDataSet.getFeatures().size());
        mapDataSetMetadata.setImportedAt(System.currentTimeMillis());
        mapDataSetMetadata.setImportHandlerVersion("v1");
        measurementRecordBundle.setMapDataSetMetadata(mapDataSetMetadata);
        // A separate clock read, so lastModifiedAt can be slightly later than importedAt.
        measurementRecordBundle.setLastModifiedAt(System.currentTimeMillis());
        return measurementRecordBundle;
    }

}
