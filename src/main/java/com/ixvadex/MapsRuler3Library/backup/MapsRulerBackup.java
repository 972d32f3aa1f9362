package com.ixvadex.MapsRuler3Library.backup;

import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapDataSetMetadata;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.record.MeasurementAttachment;
import com.ixvadex.persistence.record.MeasurementPointInfo;
import com.ixvadex.persistence.record.TrackMetadata;
import com.ixvadex.persistence.record.TrackPoint;

import java.util.ArrayList;
import java.util.List;

import unnamed.id1;

/**
 * Root of a backup file. sourceApp and every list start non-null, so a new instance has empty
 * collections, never missing ones.
 */
public class MapsRulerBackup {
    /**
     * The format marker and version number are preset, so every new instance carries them without
     * extra code.
     */
    @id1("format")
    public String format = "mapsruler-backup";

    @id1("version")
    public int version = 2;

    @id1("created_at_utc")
    public String createdAtUtc;

    @id1("source_app")
    public SourceApp sourceApp = new SourceApp();

    @id1("records")
    public List<Record> records = new ArrayList<>();

    public static class SourceApp {
        @id1("app_name")
        public String appName;

        @id1("app_id")
        public String appId;

        @id1("app_version_name")
        public String appVersionName;

        @id1("app_version_code")
        public long appVersionCode;

        @id1("platform")
        public String platform = "android";
    }

    /**
     * One stored record. mapState, mapDataSet and the lists start allocated, but
     * mapDataSetMetadata and thumbnailBase64 stay null until assigned.
     */
    public static class Record {
        @id1("record_id")
        public String recordId;

        @id1("name")
        public String name;

        @id1("description")
        public String description;

        @id1("source_layer_name")
        public String sourceLayerName;

        @id1("source_format")
        public String sourceFormat;

        @id1("created_at_utc")
        public String createdAtUtc;

        @id1("updated_at_utc")
        public String updatedAtUtc;

        @id1("map_data_set_metadata")
        public MapDataSetMetadata mapDataSetMetadata;

        @id1("thumbnail_base64")
        public String thumbnailBase64;

        /**
         * Stays 0 unless assigned.
         */
        @id1("active_measurement_index")
        public int activeMeasurementIndex;

        @id1("map_state")
        public MapState mapState = new MapState();

        @id1("attachments")
        public List<MeasurementAttachment> attachments = new ArrayList<>();

        @id1("feature_attachments")
        public List<FeatureAttachments> featureAttachments = new ArrayList<>();

        @id1("feature_app_states")
        public List<FeatureAppState> featureAppStates = new ArrayList<>();

        @id1("map_data_set")
        public MapDataSet mapDataSet = new MapDataSet();
    }

    /**
     * Attachments for one featureId, held apart from the record-level attachments list.
     */
    public static class FeatureAttachments {
        @id1("feature_id")
        public String featureId;

        @id1("attachments")
        public List<MeasurementAttachment> attachments = new ArrayList<>();
    }

    /**
     * Per-feature state that carries its own featureId. trackMetadata starts null, while the three
     * lists start empty.
     */
    public static class FeatureAppState {
        @id1("feature_id")
        public String featureId;

        @id1("measurement_uuid")
        public String measurementUuid;

        @id1("source_folder_name")
        public String sourceFolderName;

        @id1("track_metadata")
        public TrackMetadata trackMetadata;

        @id1("track_points")
        public List<TrackPoint> trackPoints = new ArrayList<>();

        @id1("point_infos")
        public List<MeasurementPointInfo> pointInfos = new ArrayList<>();

        @id1("point_navigator_groups")
        public List<Integer> pointNavigatorGroups = new ArrayList<>();

        @id1("source_type")
        public String sourceType;

        @id1("kml_style_id")
        public String kmlStyleId;

        /**
         * Starts true, not the Java default of false.
         */
        @id1("fill_uses_line_color")
        public boolean fillUsesLineColor = true;

        @id1("created_at_utc")
        public String createdAtUtc;

        @id1("updated_at_utc")
        public String updatedAtUtc;
    }

    /**
     * zoomLevel starts at 0 and cameraCenter at null.
     */
    public static class MapState {
        @id1("map_type")
        public String mapType;

        @id1("zoom_level")
        public float zoomLevel;

        @id1("camera_center")
        public MapPoint cameraCenter;
    }
}
