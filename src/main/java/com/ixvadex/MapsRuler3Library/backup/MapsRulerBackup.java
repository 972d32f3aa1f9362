/*
 * Defines the Gson data model of a backup document: a header with a format marker, version,
 * creation time and the app that wrote it, followed by a list of records. Each record carries one
 * map data set with its metadata, thumbnail and saved camera state, plus per-feature attachments
 * and app state that are tied to map features by feature id. The classes have no logic, and Gson
 * maps each field to the snake_case key named in its annotation. MapsRulerBackupJson writes and
 * reads this tree.
 */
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

import com.google.gson.annotations.SerializedName;

public class MapsRulerBackup {
    /**
     * The format marker and version are written as set here, and fromJson in MapsRulerBackupJson
     * reads them back without checking them.
     */
    @SerializedName("format")
    public String format = "mapsruler-backup";

    @SerializedName("version")
    public int version = 2;

    /**
     * This has no default, so it stays null until the caller sets it, and the Gson instance in
     * MapsRulerBackupJson then leaves the key out of the output.
     */
    @SerializedName("created_at_utc")
    public String createdAtUtc;

    @SerializedName("source_app")
    public SourceApp sourceApp = new SourceApp();

    /**
     * When a key is absent from the JSON, the list created here stays in place because Gson builds
     * the object through its no-argument constructor.
     */
    @SerializedName("records")
    public List<Record> records = new ArrayList<>();

    public static class SourceApp {
        @SerializedName("app_name")
        public String appName;

        @SerializedName("app_id")
        public String appId;

        @SerializedName("app_version_name")
        public String appVersionName;

        /**
         * This is a long so that version codes beyond the int range still fit.
         */
        @SerializedName("app_version_code")
        public long appVersionCode;

        @SerializedName("platform")
        public String platform = "android";
    }

    /**
     * Holds one saved map together with everything needed to restore its measurements.
     */
    public static class Record {
        @SerializedName("record_id")
        public String recordId;

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("source_layer_name")
        public String sourceLayerName;

        @SerializedName("source_format")
        public String sourceFormat;

        @SerializedName("created_at_utc")
        public String createdAtUtc;

        @SerializedName("updated_at_utc")
        public String updatedAtUtc;

        @SerializedName("map_data_set_metadata")
        public MapDataSetMetadata mapDataSetMetadata;

        /**
         * The image is kept as text so that it fits inside the JSON document.
         */
        @SerializedName("thumbnail_base64")
        public String thumbnailBase64;

        /**
         * This index has no range check here, and a key missing from the JSON leaves it at 0.
         */
        @SerializedName("active_measurement_index")
        public int activeMeasurementIndex;

        @SerializedName("map_state")
        public MapState mapState = new MapState();

        @SerializedName("attachments")
        public List<MeasurementAttachment> attachments = new ArrayList<>();

        /**
         * The link to a feature is made by featureId inside each entry, because a list has no
         * keys, so nothing here stops two entries from sharing one id.
         */
        @SerializedName("feature_attachments")
        public List<FeatureAttachments> featureAttachments = new ArrayList<>();

        @SerializedName("feature_app_states")
        public List<FeatureAppState> featureAppStates = new ArrayList<>();

        @SerializedName("map_data_set")
        public MapDataSet mapDataSet = new MapDataSet();
    }

    public static class FeatureAttachments {
        @SerializedName("feature_id")
        public String featureId;

        @SerializedName("attachments")
        public List<MeasurementAttachment> attachments = new ArrayList<>();
    }

    /**
     * Stores app-only data for one map feature, including its track points, point infos and style
     * flags, so that the feature can be rebuilt on restore.
     */
    public static class FeatureAppState {
        @SerializedName("feature_id")
        public String featureId;

        @SerializedName("measurement_uuid")
        public String measurementUuid;

        @SerializedName("source_folder_name")
        public String sourceFolderName;

        @SerializedName("track_metadata")
        public TrackMetadata trackMetadata;

        @SerializedName("track_points")
        public List<TrackPoint> trackPoints = new ArrayList<>();

        @SerializedName("point_infos")
        public List<MeasurementPointInfo> pointInfos = new ArrayList<>();

        @SerializedName("point_navigator_groups")
        public List<Integer> pointNavigatorGroups = new ArrayList<>();

        @SerializedName("source_type")
        public String sourceType;

        @SerializedName("kml_style_id")
        public String kmlStyleId;

        /**
         * This stays true when the key is missing, unlike the other boolean-like state, which
         * defaults to false or 0.
         */
        @SerializedName("fill_uses_line_color")
        public boolean fillUsesLineColor = true;

        @SerializedName("created_at_utc")
        public String createdAtUtc;

        @SerializedName("updated_at_utc")
        public String updatedAtUtc;
    }

    /**
     * Records the camera position and map type so that the view can be restored as it was.
     */
    public static class MapState {
        @SerializedName("map_type")
        public String mapType;

        @SerializedName("zoom_level")
        public float zoomLevel;

        @SerializedName("camera_center")
        public MapPoint cameraCenter;
    }
}
