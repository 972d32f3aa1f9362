/*
 * Converts stored measurement bundles into a backup model and back again, using it for both export
 * and restore. On export, each record's measurements become map features in a fresh data set, and
 * per-measurement data that features cannot hold goes into side lists keyed by an export key:
 * attachments, uuids, timestamps, track data and point groups. One shared map state is also taken
 * from the active measurement. On import, a bundle is rebuilt from the backup's data set; the side
 * lists are then matched back to its measurements by feature id, and the map state is copied onto
 * every measurement. Timestamps move as second-precision UTC strings, and thumbnails move as
 * Base64.
 */
package com.ixvadex.MapsRuler3Library.backup;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.MeasurementRecordMapper;
import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapDataSetMetadata;
import com.ixvadex.persistence.mapdata.MapFeature;
import com.ixvadex.persistence.mapdata.MapFeatureSourceInfo;
import com.ixvadex.persistence.mapdata.MapGeometry;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.mapdata.MapStyle;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import unnamed.AppUtilityHelpers;

/**
 * Converts between stored measurement bundles and the backup model, in both directions. Export
 * writes resolveExportKey as each feature's id and entry key; import matches through
 * resolveFeatureId, which reads that id back from the restored feature.
 */
public class MapsRulerBackupMapper {
    /**
     * A literal 'Z' with no fraction of a second: milliseconds are lost on a round trip, so a time
     * ending in .750 s comes back ending in .000 s.
     */
    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Stamps the source app and the creation time but holds no records; createBackup fills the
     * records in.
     */
    public static MapsRulerBackup createEmptyBackup(Context context) {
        MapsRulerBackup backup = new MapsRulerBackup();
        backup.sourceApp = createSourceApp(context);
        backup.createdAtUtc = nowUtc();
        return backup;
    }

    /**
     * A null collection yields an empty backup. Bundles that are null or have no exportable
     * measurement are dropped, so the backup can hold fewer records than were passed.
     */
    public static MapsRulerBackup createBackup(Context context, Collection<MeasurementRecordBundle> records) {
        MapsRulerBackup backup = createEmptyBackup(context);
        if (records == null) {
            return backup;
        }
        for (MeasurementRecordBundle record : records) {
            MapsRulerBackup.Record converted = toRecord(record);
            if (converted != null) {
                backup.records.add(converted);
            }
        }
        return backup;
    }

    /**
     * Returns null for a null bundle or when no measurement yields a feature, for example when
     * every geometry has zero points. The data set starts as a copy of the bundle's, with its own
     * source format, name and description defaults, and the metadata's coordinate info and issues
     * are carried over.
     */
    public static MapsRulerBackup.Record toRecord(MeasurementRecordBundle record) {
        if (record == null) {
            return null;
        }

        MapDataSet safeDataSet = new MapDataSet(record.getMapDataSet());
        // The features are rebuilt from the measurements below; copied source features would
        // come back as extra measurements on restore.
        safeDataSet.setFeatures(new ArrayList<MapFeature>());
        safeDataSet.setSourceFormat(record.getSourceFormat() == null ? "native" : record.getSourceFormat());
        safeDataSet.setDatasetName(record.getName() == null ? "" : record.getName());
        safeDataSet.setDescription(record.getMapDataSet().getDescription() == null ? "" : record.getMapDataSet().getDescription());

        if (record.getMapDataSetMetadata() != null) {
            safeDataSet.setCoordinateSystemInfo(AppUtilityHelpers.copyCoordinateSystemInfo(record.getMapDataSetMetadata().getCoordinateSystemInfo()));
            safeDataSet.setIssues(AppUtilityHelpers.copyIssues(record.getMapDataSetMetadata().getIssues()));
        }

        ArrayList<MeasurementRecord> measurements = record.getMeasurements();
        if (measurements != null) {
            for (MeasurementRecord measurement : measurements) {
                // Layer name fallback order for each feature: the copied source info, then the
                // measurement's own layer, then the data set's source layer name.
                MapFeature feature = toMapFeature(measurement, record, record.getMapDataSet().getSourceLayerName());
                if (feature != null) {
                    safeDataSet.getFeatures().add(feature);
                }
            }
        }

        if (safeDataSet.getFeatures().isEmpty()) {
            return null;
        }

        MapsRulerBackup.Record result = new MapsRulerBackup.Record();
        // With no stored uuid, a random id is used, so each export of such a bundle gives a
        // different record id.
        result.recordId = safe(record.getRecordUuid(), UUID.randomUUID().toString());
        // Trimmed, and blank becomes a fixed placeholder; the data set name above keeps the
        // untrimmed value.
        result.name = safeName(record.getName());
        result.description = safe(record.getMapDataSet().getDescription());
        result.createdAtUtc = toUtcString(record.getCreatedAt());
        result.updatedAtUtc = toUtcString(record.getLastModifiedAt());
        result.thumbnailBase64 = encodeBase64(record.getThumbBitmapByteArray());
        result.sourceFormat = safe(record.getSourceFormat());
        result.sourceLayerName = safe(record.getMapDataSet().getSourceLayerName());
        // A negative index is stored as 0, and each measurement before it that is not exported
        // counts off one. On import, boundActiveIndex also caps it to the rebuilt measurement count.
        int activeIndex = Math.max(0, record.getActiveMeasurementIndex());
        // toMapFeature is called here only to test exportability. Example: active index 3 where
        // measurements 0 and 2 have no points gives an exported index of 1, which points at the
        // same measurement among the exported features.
        for (MeasurementRecord measurement : measurements.subList(0, Math.min(activeIndex, measurements.size()))) {
            if (toMapFeature(measurement, record, null) == null) {
                activeIndex--;
            }
        }
        result.activeMeasurementIndex = activeIndex;
        result.mapState = createMapState(record);
        result.attachments = MeasurementRecordMapper.copyAttachments(record.getAttachments());
        // Built from all measurements, including those dropped as features; entries with no
        // matching feature are simply not applied on import.
        result.featureAttachments = createFeatureAttachments(record.getMeasurements());
        result.featureAppStates = createFeatureAppStates(record.getMeasurements());
        result.mapDataSetMetadata = copyMapDataSetMetadata(record.getMapDataSetMetadata());
        result.mapDataSet = safeDataSet;
        return result;
    }

    /**
     * Never returns null. Records that cannot be rebuilt are skipped, so the list can be shorter
     * than backup.records.
     */
    public static List<MeasurementRecordBundle> toSavedObjects(MapsRulerBackup backup) {
        ArrayList<MeasurementRecordBundle> result = new ArrayList<MeasurementRecordBundle>();
        if (backup == null || backup.records == null) {
            return result;
        }
        for (MapsRulerBackup.Record record : backup.records) {
            MeasurementRecordBundle saved = toSavedObject(record);
            if (saved != null) {
                result.add(saved);
            }
        }
        return result;
    }

    /**
     * Steps run in this order because boundActiveIndex and the apply methods need the rebuilt
     * measurements. applyMapState runs last and overwrites the view fields on every measurement. A
     * malformed thumbnail string makes Base64.decode throw IllegalArgumentException, which is not
     * caught here.
     */
    public static MeasurementRecordBundle toSavedObject(MapsRulerBackup.Record record) {
        if (record == null || record.mapDataSet == null || record.mapDataSet.getFeatures().isEmpty()) {
            return null;
        }

        // The measurements come from the backup's features, so the feature-id matching further
        // down depends on the ids stored on those features.
        MeasurementRecordBundle result = AppUtilityHelpers.createMeasurementBundle(record.mapDataSet, record.name);
        if (result == null) {
            return null;
        }

        // A missing or empty backup id keeps the uuid the new bundle already has.
        result.setRecordUuid(safe(record.recordId, result.getRecordUuid()));
        result.setName(record.name == null ? "" : record.name);
        result.getMapDataSet().setDescription(record.description == null ? "" : record.description);
        result.setThumbBitmapByteArray(decodeBase64(record.thumbnailBase64));
        // Fallback chain: the record's format, then the data set's format, then "backup_json".
        result.setSourceFormat(record.sourceFormat == null || record.sourceFormat.isEmpty()
                ? safe(record.mapDataSet.getSourceFormat(), "backup_json")
                : record.sourceFormat);
        result.getMapDataSet().setSourceLayerName(record.sourceLayerName == null ? "" : record.sourceLayerName);
        result.setMapDataSetMetadata(record.mapDataSetMetadata == null
                ? result.getMapDataSetMetadata()
                : copyMapDataSetMetadata(record.mapDataSetMetadata));
        // Each timestamp falls back to the other one and then to the current time. If only
        // updatedAtUtc is present, both fields get that value.
        result.setCreatedAt(parseUtcMillis(record.createdAtUtc, record.updatedAtUtc));
        result.setLastModifiedAt(parseUtcMillis(record.updatedAtUtc, record.createdAtUtc));
        result.setActiveMeasurementIndex(boundActiveIndex(record.activeMeasurementIndex, result.getMeasurements()));
        result.setAttachments(MeasurementRecordMapper.copyAttachments(record.attachments));

        applyFeatureAttachments(result, record.featureAttachments);
        applyFeatureAppStates(result, record.featureAppStates);
        applyMapState(result, record.mapState);
        return result;
    }

    /**
     * Returns null for a null measurement or an empty point list. toRecord relies on this both to
     * build features and to count skipped measurements before the active index.
     */
    private static MapFeature toMapFeature(
            MeasurementRecord measurement,
            MeasurementRecordBundle parent,
            String layerDefaultName
    ) {
        if (measurement == null || measurement.getMapGeometry().getPoints().isEmpty()) {
            return null;
        }
        MapFeature feature = new MapFeature();
        feature.setName(measurement.getName() == null ? "" : measurement.getName());
        feature.setDescription(measurement.getDescription() == null ? "" : measurement.getDescription());
        feature.setVisible(measurement.isVisible());
        // Style, geometry and source info are passed to new instances through constructors, not
        // set as the measurement's own objects.
        feature.setStyle(new MapStyle(measurement.getMapStyle()));
        feature.setGeometry(new MapGeometry(measurement.getMapGeometry()));
        MapFeatureSourceInfo sourceInfo = new MapFeatureSourceInfo(measurement.getSourceInfo());
        // Every exported feature carries its export key as id, and featureAttachments and
        // featureAppStates use the same key, so each entry matches the feature it belongs to.
        sourceInfo.setFeatureId(resolveExportKey(measurement));
        // Only fills an empty layer name; a non-empty one from the copied source info is kept.
        if (TextUtils.isEmpty(sourceInfo.getLayerName())) {
            sourceInfo.setLayerName(!TextUtils.isEmpty(measurement.getSourceInfo().getLayerName())
                    ? measurement.getSourceInfo().getLayerName()
                    : (layerDefaultName == null ? "" : layerDefaultName));
        }
        feature.setSourceInfo(sourceInfo);
        return feature;
    }

    /**
     * With no context, a fixed package id is used and both version fields stay unset. A failed
     * package lookup is swallowed and also leaves them unset, so the backup is still produced.
     */
    private static MapsRulerBackup.SourceApp createSourceApp(Context context) {
        MapsRulerBackup.SourceApp result = new MapsRulerBackup.SourceApp();
        result.appId = context == null ? "com.ixvadex.MapsRuler2Pro" : context.getPackageName();
        result.appName = resolveAppName();
        if (context != null) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                result.appVersionName = packageInfo.versionName;
                result.appVersionCode = packageInfo.getLongVersionCode();
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    /**
     * Writes an entry only for measurements that have at least one attachment; on import, a
     * measurement with no entry keeps the attachments its rebuild gave it.
     */
    private static ArrayList<MapsRulerBackup.FeatureAttachments> createFeatureAttachments(List<MeasurementRecord> measurements) {
        ArrayList<MapsRulerBackup.FeatureAttachments> result = new ArrayList<MapsRulerBackup.FeatureAttachments>();
        if (measurements == null) {
            return result;
        }
        for (MeasurementRecord measurement : measurements) {
            if (measurement == null || measurement.getAttachments() == null || measurement.getAttachments().isEmpty()) {
                continue;
            }
            MapsRulerBackup.FeatureAttachments item = new MapsRulerBackup.FeatureAttachments();
            item.featureId = resolveExportKey(measurement);
            item.attachments = MeasurementRecordMapper.copyAttachments(measurement.getAttachments());
            result.add(item);
        }
        return result;
    }

    /**
     * One entry per non-null measurement. It holds what features do not carry (uuid, folder and
     * style ids, fill flag, point groups, timestamps, track data) under the same export key as the
     * feature.
     */
    private static ArrayList<MapsRulerBackup.FeatureAppState> createFeatureAppStates(List<MeasurementRecord> measurements) {
        ArrayList<MapsRulerBackup.FeatureAppState> result = new ArrayList<MapsRulerBackup.FeatureAppState>();
        if (measurements == null) {
            return result;
        }
        for (MeasurementRecord measurement : measurements) {
            if (measurement == null) {
                continue;
            }
            MapsRulerBackup.FeatureAppState item = new MapsRulerBackup.FeatureAppState();
            item.featureId = resolveExportKey(measurement);
            item.measurementUuid = safe(measurement.getMeasurementUuid());
            // The layer name is stored as sourceFolderName, and applyFeatureAppStates writes it
            // back into the source info.
            item.sourceFolderName = safe(measurement.getSourceInfo().getLayerName());
            item.kmlStyleId = safe(measurement.getSourceInfo().getKmlStyleId());
            item.fillUsesLineColor = measurement.getMapStyle().isFillUsesLineColor();
            item.pointNavigatorGroups = toIntegerList(measurement.getPointNavigatorGroups());
            item.createdAtUtc = toUtcString(measurement.getCreatedAt());
            item.updatedAtUtc = toUtcString(measurement.getUpdatedAt());
            item.sourceType = measurement.getSourceType();
            item.trackMetadata = MeasurementRecordMapper.copyTrackMetadata(measurement.getTrackMetadata());
            item.trackPoints = MeasurementRecordMapper.copyTrackPoints(measurement.getTrackPoints());
            item.pointInfos = MeasurementRecordMapper.copyPointInfos(measurement.getPointInfos());
            result.add(item);
        }
        return result;
    }

    /**
     * A single map state for the whole record, taken from the active measurement. The fallback of
     * "normal" at zoom 13 applies only when the bundle has no measurements.
     */
    private static MapsRulerBackup.MapState createMapState(MeasurementRecordBundle record) {
        MapsRulerBackup.MapState result = new MapsRulerBackup.MapState();
        MeasurementRecord representative = getRepresentativeMeasurement(record);
        if (representative == null) {
            result.mapType = "normal";
            result.zoomLevel = 13f;
            return result;
        }

        // preferSatellite is false here, so code 0 exports as "normal". Codes other than 0, 1, 3
        // and 4 export as "unknown", which mapTypeFromString reads back as 1.
        result.mapType = mapTypeToString(representative.getMapType(), false);
        // X goes to the first MapPoint argument and Y to the second; applyMapState reads lat back
        // into X and lng into Y.
        result.cameraCenter = new MapPoint(
                MainActivity.convertMicroDegreesToDegrees(representative.getMapCenterPointX()),
                MainActivity.convertMicroDegreesToDegrees(representative.getMapCenterPointY())
        );
        result.zoomLevel = representative.getZoomLevel();
        return result;
    }

    /**
     * Case-insensitive. "hybrid" gives 4 and "terrain" gives 3; anything else, including "normal",
     * "unknown" and null, gives 1.
     */
    private static int mapTypeFromString(String mapType) {
        if ("hybrid".equalsIgnoreCase(mapType)) {
            return 4;
        }
        if ("terrain".equalsIgnoreCase(mapType)) {
            return 3;
        }
        return 1;
    }

    /**
     * Clamps to the range 0 to size-1, and returns 0 for a null or empty list. Example: index 7
     * with three measurements gives 2, and -1 gives 0.
     */
    private static int boundActiveIndex(int activeIndex, List<MeasurementRecord> measurements) {
        if (measurements == null || measurements.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(activeIndex, measurements.size() - 1));
    }

    /**
     * Nested scan, one pass over the entries for each measurement. The first entry whose featureId
     * equals the measurement's feature id wins, and later duplicates are ignored. Null entries and
     * null keys are skipped.
     */
    private static void applyFeatureAttachments(
            MeasurementRecordBundle record,
            List<MapsRulerBackup.FeatureAttachments> featureAttachments
    ) {
        if (record == null || record.getMeasurements() == null || featureAttachments == null || featureAttachments.isEmpty()) {
            return;
        }
        for (MeasurementRecord measurement : record.getMeasurements()) {
            if (measurement == null) {
                continue;
            }
            String featureId = resolveFeatureId(measurement);
            for (MapsRulerBackup.FeatureAttachments entry : featureAttachments) {
                if (entry == null || entry.featureId == null || !entry.featureId.equals(featureId)) {
                    continue;
                }
                measurement.setAttachments(MeasurementRecordMapper.copyAttachments(entry.attachments));
                break;
            }
        }
    }

    /**
     * Matches entries the same way as applyFeatureAttachments, with the first match winning. The
     * uuid is replaced only when the entry has a non-empty one. The other fields are always
     * overwritten, with null strings becoming "".
     */
    private static void applyFeatureAppStates(
            MeasurementRecordBundle record,
            List<MapsRulerBackup.FeatureAppState> featureAppStates
    ) {
        if (record == null || record.getMeasurements() == null || featureAppStates == null || featureAppStates.isEmpty()) {
            return;
        }
        for (MeasurementRecord measurement : record.getMeasurements()) {
            if (measurement == null) {
                continue;
            }
            String featureId = resolveFeatureId(measurement);
            for (MapsRulerBackup.FeatureAppState entry : featureAppStates) {
                if (entry == null || entry.featureId == null || !entry.featureId.equals(featureId)) {
                    continue;
                }
                if (entry.measurementUuid != null && !entry.measurementUuid.isEmpty()) {
                    measurement.setMeasurementUuid(entry.measurementUuid);
                }
                measurement.getSourceInfo().setLayerName(safe(entry.sourceFolderName));
                measurement.getSourceInfo().setKmlStyleId(safe(entry.kmlStyleId));
                measurement.getMapStyle().setFillUsesLineColor(entry.fillUsesLineColor);
                // An empty or null group list keeps a clone of the current groups, so an exported
                // empty array does not clear them; null elements become 0.
                int[] restored = toIntArray(entry.pointNavigatorGroups, measurement.getPointNavigatorGroups());
                measurement.setPointNavigatorGroups(restored);
                // No fallback for createdAt, so a missing value becomes the current time rather
                // than the updated time.
                measurement.setCreatedAt(parseUtcMillis(entry.createdAtUtc, null));
                measurement.setUpdatedAt(parseUtcMillis(entry.updatedAtUtc, entry.createdAtUtc));
                measurement.setSourceType(entry.sourceType);
                measurement.setTrackMetadata(MeasurementRecordMapper.copyTrackMetadata(entry.trackMetadata));
                measurement.setTrackPoints(MeasurementRecordMapper.copyTrackPoints(entry.trackPoints));
                measurement.setPointInfos(MeasurementRecordMapper.copyPointInfos(entry.pointInfos));
                break;
            }
        }
    }

    /**
     * The backup keeps one map state per record, so every measurement gets the same type, center
     * and zoom. A missing center becomes 0,0, and a zoom of zero or less becomes 15.
     */
    private static void applyMapState(MeasurementRecordBundle record, MapsRulerBackup.MapState mapState) {
        if (record == null || record.getMeasurements() == null || record.getMeasurements().isEmpty() || mapState == null) {
            return;
        }
        int mapType = mapTypeFromString(mapState.mapType);
        int centerX = 0;
        int centerY = 0;
        if (mapState.cameraCenter != null) {
            centerX = MainActivity.convertDegreesToMicroDegrees(mapState.cameraCenter.lat);
            centerY = MainActivity.convertDegreesToMicroDegrees(mapState.cameraCenter.lng);
        }
        float zoom = mapState.zoomLevel > 0f ? mapState.zoomLevel : 15f;
        for (MeasurementRecord measurement : record.getMeasurements()) {
            if (measurement == null) {
                continue;
            }
            measurement.setMapType(mapType);
            measurement.setMapCenterPointX(centerX);
            measurement.setMapCenterPointY(centerY);
            measurement.setZoomLevel(zoom);
        }
    }

    /**
     * Uses the clamped active index, falling back to the first element when that slot is null. The
     * result can still be null if the first slot is null too.
     */
    private static MeasurementRecord getRepresentativeMeasurement(MeasurementRecordBundle record) {
        if (record == null || record.getMeasurements() == null || record.getMeasurements().isEmpty()) {
            return null;
        }
        int activeIndex = boundActiveIndex(record.getActiveMeasurementIndex(), record.getMeasurements());
        MeasurementRecord measurement = record.getMeasurements().get(activeIndex);
        return measurement != null ? measurement : record.getMeasurements().get(0);
    }

    /**
     * The measurement uuid, unique within a record, or the feature id when there is no uuid.
     * Feature ids alone repeat (KML style ids, per-layer record numbers, multi-geometry parts).
     */
    private static String resolveExportKey(MeasurementRecord measurement) {
        return TextUtils.isEmpty(measurement.getMeasurementUuid())
                ? resolveFeatureId(measurement)
                : measurement.getMeasurementUuid();
    }

    /**
     * The source feature id comes first, then the measurement uuid, then "". A null measurement
     * also gives "", which no non-null entry key can match unless an entry stored "" as its key.
     */
    private static String resolveFeatureId(MeasurementRecord measurement) {
        if (measurement == null) {
            return "";
        }
        if (measurement.getSourceInfo().getFeatureId() != null && !measurement.getSourceInfo().getFeatureId().isEmpty()) {
            return measurement.getSourceInfo().getFeatureId();
        }
        return measurement.getMeasurementUuid() == null ? "" : measurement.getMeasurementUuid();
    }

    private static String resolveAppName() {
        return "Maps Ruler Pro";
    }

    /**
     * NO_WRAP keeps the thumbnail on a single line. Null or empty input gives null, so an empty
     * thumbnail is not written.
     */
    private static String encodeBase64(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Mirrors encodeBase64: null or "" gives a null byte array instead of an empty one.
     */
    private static byte[] decodeBase64(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /**
     * Turns null into "" but leaves "" as it is; the two-argument form below also replaces "".
     */
    private static String safe(String value) {
        return value == null ? "" : value;
    }

    private static String safe(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static String safeName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "Untitled record";
        }
        return name.trim();
    }

    /**
     * A new formatter on each call, since SimpleDateFormat is not thread-safe. Locale.US keeps the
     * digits ASCII whatever the device locale is.
     */
    private static String nowUtc() {
        SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /**
     * A zero or negative time is written as the current time, so an unset timestamp exports as the
     * moment of export.
     */
    private static String toUtcString(long millis) {
        long resolved = millis > 0L ? millis : System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(resolved));
    }

    /**
     * Anything that is missing, unparsable or null after parsing gives the current time; this
     * method never throws.
     */
    private static long parseUtcMillis(String primary, String fallback) {
        String value = primary;
        if (value == null || value.isEmpty()) {
            value = fallback;
        }
        if (value == null || value.isEmpty()) {
            return System.currentTimeMillis();
        }
        SimpleDateFormat format = new SimpleDateFormat(UTC_PATTERN, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = format.parse(value);
            if (date == null) {
                return System.currentTimeMillis();
            }
            return date.getTime();
        } catch (Exception parseError) {
            return System.currentTimeMillis();
        }
    }

    private static String mapTypeToString(int mapType, boolean preferSatellite) {
        if (mapType == 1) {
            return "normal";
        }
        if (mapType == 4) {
            return "hybrid";
        }
        if (mapType == 3) {
            return "terrain";
        }
        if (mapType == 0) {
            if (preferSatellite) {
                return "hybrid";
            }
            return "normal";
        }
        return "unknown";
    }

    /**
     * Returns a clone of the fallback, not the array itself, so the measurement never shares the
     * array it passed in.
     */
    private static int[] toIntArray(List<Integer> values, int[] fallback) {
        if (values == null || values.isEmpty()) {
            return fallback == null ? new int[0] : fallback.clone();
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < values.size(); i++) {
            result[i] = values.get(i) == null ? 0 : values.get(i);
        }
        return result;
    }

    /**
     * Null gives an empty list, so the backup always holds a list, which toIntArray then treats as
     * keep-the-current-groups.
     */
    private static ArrayList<Integer> toIntegerList(int[] values) {
        ArrayList<Integer> result = new ArrayList<Integer>();
        if (values == null) {
            return result;
        }
        for (int value : values) {
            result.add(value);
        }
        return result;
    }

    /**
     * Returns null for null input. The issues list is new (an empty list when the source has
     * none); coordinate system info and the other fields are assigned as the getters return them.
     */
    private static MapDataSetMetadata copyMapDataSetMetadata(MapDataSetMetadata source) {
        if (source == null) {
            return null;
        }
        MapDataSetMetadata result = new MapDataSetMetadata();
        result.setSourceFormat(source.getSourceFormat());
        result.setDatasetName(source.getDatasetName());
        result.setSourceLayerNameDefault(source.getSourceLayerNameDefault());
        result.setCoordinateSystemInfo(source.getCoordinateSystemInfo());
        result.setIssues(source.getIssues() == null ? new ArrayList<>() : new ArrayList<>(source.getIssues()));
        result.setOriginalFeatureCount(source.getOriginalFeatureCount());
        result.setImportedAt(source.getImportedAt());
        result.setImportHandlerVersion(source.getImportHandlerVersion());
        return result;
    }
}
