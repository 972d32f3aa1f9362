/*
 * Holds one saved measurement: its UUID, timestamps, length and area totals, track points,
 * per-point infos, attachments and the map view state (type, center and zoom). Name, description,
 * visibility, style, geometry and source info are not fields here; they are delegated to a
 * MapFeature. getMapFeature creates that feature on demand, and setMapFeature fills in a default
 * for any null style, geometry or source info. The source type passes through
 * MeasurementSourceTypes.normalize on set and get. List getters swap null for an empty list and
 * return the live list.
 */
package com.ixvadex.persistence.record;

import com.ixvadex.MapsRuler3Library.MeasurementManager;
import com.ixvadex.maps.MapMR;
import com.ixvadex.persistence.mapdata.MapFeature;
import com.ixvadex.persistence.mapdata.MapFeatureSourceInfo;
import com.ixvadex.persistence.mapdata.MapGeometry;
import com.ixvadex.persistence.mapdata.MapStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class MeasurementRecord implements Serializable {

    private static final long serialVersionUID = 8029847423121459918L;

    /**
     * A random UUID is made per instance; setMeasurementUuid can replace it with a stored one.
     */
    private String measurementUuid = UUID.randomUUID().toString();

    /**
     * Built by the static factory, so every new record owns its own style, geometry and source
     * info.
     */
    private MapFeature mapFeature = createDefaultMapFeature();

    private long createdAt = System.currentTimeMillis();
    /**
     * Initializers run in order, so updatedAt starts equal to createdAt.
     */
    private long updatedAt = createdAt;

    /**
     * Empty by default, but the setter accepts null and the getter returns the stored array
     * itself.
     */
    private int[] pointNavigatorGroups = new int[0];

    /**
     * The totals only hold values set from outside; nothing in this class works them out from the
     * geometry.
     */
    private float totalMeters = 0f;

    private double totalAreaSquareMeters = 0;

    private String sourceType = MeasurementSourceTypes.MANUAL;

    private ArrayList<TrackPoint> trackPoints = new ArrayList<>();

    private ArrayList<MeasurementPointInfo> pointInfos = new ArrayList<MeasurementPointInfo>();

    /**
     * Has no default, so getTrackMetadata returns null until it is set.
     */
    private TrackMetadata trackMetadata;

    /**
     * The map view state starts as MapMR.MAP_TYPE_NORMAL, center (0, 0) and zoom 15.
     */
    private int mapType = MapMR.MAP_TYPE_NORMAL;

    private int mapCenterPointX = 0;

    private int mapCenterPointY = 0;

    private float zoomLevel = 15;

    private ArrayList<MeasurementAttachment> attachments = new ArrayList<MeasurementAttachment>();

    private boolean showPhotoThumbnailOnMap = true;

    public MeasurementRecord() {
    }

    /**
     * Each call builds new parts, so default features are never shared between records.
     */
    private static MapFeature createDefaultMapFeature() {
        MapFeature mapFeature = new MapFeature();
        mapFeature.setStyle(createDefaultMapStyle());
        mapFeature.setGeometry(createDefaultMapGeometry());
        mapFeature.setSourceInfo(createDefaultSourceInfo());
        return mapFeature;
    }

    private static MapGeometry createDefaultMapGeometry() {
        return new MapGeometry();
    }

    /**
     * The stroke color comes from MeasurementManager.getColorForIndex(0). fillColor is set to 0,
     * and fillUsesLineColor keeps its true default.
     */
    private static MapStyle createDefaultMapStyle() {
        MapStyle style = new MapStyle();
        style.setStrokeColor(MeasurementManager.getColorForIndex(0));
        style.setStrokeWidth(4.0f);
        style.setFillEnabled(true);
        style.setOutlineEnabled(true);
        style.setFillColor(0);
        return style;
    }

    private static MapFeatureSourceInfo createDefaultSourceInfo() {
        return new MapFeatureSourceInfo();
    }

    public ArrayList<MeasurementAttachment> getAttachments() {
        if (attachments == null) {
            attachments = new ArrayList<MeasurementAttachment>();
        }
        return attachments;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return getMapFeature().getDescription();
    }

    public int getMapCenterPointX() {
        return mapCenterPointX;
    }

    public int getMapCenterPointY() {
        return mapCenterPointY;
    }

    /**
     * Lazily recreates a null feature, so the delegating accessors below never hit a null feature.
     */
    public MapFeature getMapFeature() {
        if (mapFeature == null) {
            mapFeature = createDefaultMapFeature();
        }
        return mapFeature;
    }

    public MapGeometry getMapGeometry() {
        return getMapFeature().getGeometry();
    }

    public MapStyle getMapStyle() {
        return getMapFeature().getStyle();
    }

    public int getMapType() {
        return mapType;
    }

    public String getMeasurementUuid() {
        return measurementUuid;
    }

    public String getName() {
        return getMapFeature().getName();
    }

    public ArrayList<MeasurementPointInfo> getPointInfos() {
        if (pointInfos == null) {
            pointInfos = new ArrayList<MeasurementPointInfo>();
        }
        return pointInfos;
    }

    /**
     * Returns the internal array, not a copy, so writes to it change this record.
     */
    public int[] getPointNavigatorGroups() {
        return pointNavigatorGroups;
    }

    public MapFeatureSourceInfo getSourceInfo() {
        return getMapFeature().getSourceInfo();
    }

    /**
     * Normalizes on read too, so a field holding an unknown value still reads as MANUAL.
     */
    public String getSourceType() {
        return MeasurementSourceTypes.normalize(sourceType);
    }

    public double getTotalAreaSquareMeters() {
        return totalAreaSquareMeters;
    }

    public float getTotalMeters() {
        return totalMeters;
    }

    /**
     * May return null; no default metadata is ever created.
     */
    public TrackMetadata getTrackMetadata() {
        return trackMetadata;
    }

    /**
     * Same lazy null-to-empty swap as the other list getters, so a null from setTrackPoints reads
     * as an empty list.
     */
    public ArrayList<TrackPoint> getTrackPoints() {
        if (trackPoints == null) {
            trackPoints = new ArrayList<>();
        }
        return trackPoints;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public float getZoomLevel() {
        return zoomLevel;
    }

    public boolean isShowPhotoThumbnailOnMap() {
        return showPhotoThumbnailOnMap;
    }

    public boolean isVisible() {
        return getMapFeature().isVisible();
    }

    public void setAttachments(ArrayList<MeasurementAttachment> attachments) {
        this.attachments = attachments;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        getMapFeature().setDescription(description);
    }

    public void setMapCenterPointX(int mapCenterPointX) {
        this.mapCenterPointX = mapCenterPointX;
    }

    public void setMapCenterPointY(int mapCenterPointY) {
        this.mapCenterPointY = mapCenterPointY;
    }

    /**
     * A non-null feature is kept as the same object and changed in place to fill its missing
     * parts, so the caller's instance sees those defaults too.
     */
    public void setMapFeature(MapFeature mapFeature) {
        if (mapFeature == null) {
            mapFeature = createDefaultMapFeature();
        }

        this.mapFeature = mapFeature;

        // Each part is checked separately, so a partial feature keeps what it has and gets
        // defaults only for its null parts.
        if (this.mapFeature.getStyle() == null) {
            this.mapFeature.setStyle(createDefaultMapStyle());
        }

        if (this.mapFeature.getGeometry() == null) {
            this.mapFeature.setGeometry(createDefaultMapGeometry());
        }

        if (this.mapFeature.getSourceInfo() == null) {
            this.mapFeature.setSourceInfo(createDefaultSourceInfo());
        }
    }

    /**
     * Null becomes a new empty geometry, so the feature always has one after this call.
     */
    public void setMapGeometry(MapGeometry geometry) {
        getMapFeature().setGeometry(geometry == null ? createDefaultMapGeometry() : geometry);
    }

    /**
     * Null becomes a new default style with the index-0 stroke color.
     */
    public void setMapStyle(MapStyle style) {
        getMapFeature().setStyle(style == null ? createDefaultMapStyle() : style);
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMeasurementUuid(String measurementUuid) {
        this.measurementUuid = measurementUuid;
    }

    public void setName(String name) {
        getMapFeature().setName(name);
    }

    /**
     * Stores the reference as given; a null is replaced only on the next getPointInfos call.
     */
    public void setPointInfos(ArrayList<MeasurementPointInfo> pointInfos) {
        this.pointInfos = pointInfos;
    }

    public void setPointNavigatorGroups(int[] pointNavigatorGroups) {
        this.pointNavigatorGroups = pointNavigatorGroups;
    }

    public void setShowPhotoThumbnailOnMap(boolean showPhotoThumbnailOnMap) {
        this.showPhotoThumbnailOnMap = showPhotoThumbnailOnMap;
    }

    public void setSourceInfo(MapFeatureSourceInfo sourceInfo) {
        getMapFeature().setSourceInfo(sourceInfo == null ? createDefaultSourceInfo() : sourceInfo);
    }

    /**
     * Unknown values are stored as MANUAL; for example "GPS", which is a point source name but not
     * a measurement source type, becomes "MANUAL".
     */
    public void setSourceType(String sourceType) {
        this.sourceType = MeasurementSourceTypes.normalize(sourceType);
    }

    public void setTotalAreaSquareMeters(double totalAreaSquareMeters) {
        this.totalAreaSquareMeters = totalAreaSquareMeters;
    }

    public void setTotalMeters(float totalMeters) {
        this.totalMeters = totalMeters;
    }

    public void setTrackMetadata(TrackMetadata trackMetadata) {
        this.trackMetadata = trackMetadata;
    }

    /**
     * Stores the reference as given, not a copy, so later edits to the caller's list show up here.
     */
    public void setTrackPoints(ArrayList<TrackPoint> trackPoints) {
        this.trackPoints = trackPoints;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVisible(boolean visible) {
        getMapFeature().setVisible(visible);
    }

    public void setZoomLevel(float zoomLevel) {
        this.zoomLevel = zoomLevel;
    }
}
