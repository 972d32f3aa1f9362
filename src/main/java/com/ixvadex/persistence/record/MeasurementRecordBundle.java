/*
 * Groups several MeasurementRecord entries into one saved bundle with its own UUID, timestamps,
 * thumbnail bytes, attachments and a MapDataSet. The bundle's name and source format live in that
 * MapDataSet, which starts with source format "native" and is recreated on demand when null.
 * activeMeasurementIndex refers to a position in measurements. Its setter stores any int, so
 * keeping it within the list is up to the caller.
 */
package com.ixvadex.persistence.record;

import com.ixvadex.persistence.mapdata.MapDataSet;
import com.ixvadex.persistence.mapdata.MapDataSetMetadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

public class MeasurementRecordBundle implements Serializable {

    /**
     * The version written into new bundles; the dataVersion field carries whatever version a
     * bundle was set to.
     */
    public static final int DATA_VERSION = 3;

    private static final long serialVersionUID = 7805685211518622393L;

    /**
     * Starts at DATA_VERSION (3), but setDataVersion stores any value, so a bundle can report an
     * older version.
     */
    private int dataVersion = DATA_VERSION;

    private String recordUuid = UUID.randomUUID().toString();

    /**
     * Built by the factory, so a new bundle reports source format "native" at once.
     */
    private MapDataSet mapDataSet = createDefaultMapDataSet();

    //the index in measurements of the active measurement
    private int activeMeasurementIndex = 0;

    private ArrayList<MeasurementRecord> measurements = new ArrayList<>();

    private long createdAt = System.currentTimeMillis();
    /**
     * Starts equal to createdAt; nothing here updates it when measurements change.
     */
    private long lastModifiedAt = createdAt;

    /**
     * Null until a thumbnail is set; the getter returns the array itself.
     */
    private byte[] thumbBitmapByteArray;

    /**
     * Unlike mapDataSet, this has no default and can be null.
     */
    private MapDataSetMetadata mapDataSetMetadata;

    private ArrayList<MeasurementAttachment> attachments = new ArrayList<MeasurementAttachment>();

    /**
     * Each call makes a new data set, so bundles never share one.
     */
    private static MapDataSet createDefaultMapDataSet() {
        MapDataSet mapDataSet = new MapDataSet();
        mapDataSet.setSourceFormat("native");
        return mapDataSet;
    }

    public MeasurementRecordBundle() {
    }

    public int getActiveMeasurementIndex() {
        return activeMeasurementIndex;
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

    public int getDataVersion() {
        return dataVersion;
    }

    public long getLastModifiedAt() {
        return lastModifiedAt;
    }

    public MapDataSet getMapDataSet() {
        if (mapDataSet == null) {
            mapDataSet = createDefaultMapDataSet();
        }
        return mapDataSet;
    }

    public MapDataSetMetadata getMapDataSetMetadata() {
        return mapDataSetMetadata;
    }

    /**
     * Unlike the attachment getter, this has no null guard, so it returns null after
     * setMeasurements(null).
     */
    public ArrayList<MeasurementRecord> getMeasurements() {
        return measurements;
    }

    /**
     * Reads the name from the MapDataSet, creating a default data set first if it is null.
     */
    public String getName() {
        return getMapDataSet().getDatasetName();
    }

    public String getRecordUuid() {
        return recordUuid;
    }

    public String getSourceFormat() {
        return getMapDataSet().getSourceFormat();
    }

    public byte[] getThumbBitmapByteArray() {
        return thumbBitmapByteArray;
    }

    public void setActiveMeasurementIndex(int activeMeasurementIndex) {
        this.activeMeasurementIndex = activeMeasurementIndex;
    }

    public void setAttachments(ArrayList<MeasurementAttachment> attachments) {
        this.attachments = attachments;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public void setDataVersion(int dataVersion) {
        this.dataVersion = dataVersion;
    }

    public void setLastModifiedAt(long lastModifiedAt) {
        this.lastModifiedAt = lastModifiedAt;
    }

    public void setMapDataSet(MapDataSet mapDataSet) {
        // Null restores a new default data set with source format "native".
        this.mapDataSet = mapDataSet == null ? createDefaultMapDataSet() : mapDataSet;
    }

    public void setMapDataSetMetadata(MapDataSetMetadata mapDataSetMetadata) {
        this.mapDataSetMetadata = mapDataSetMetadata;
    }

    public void setMeasurements(ArrayList<MeasurementRecord> measurements) {
        this.measurements = measurements;
    }

    public void setName(String name) {
        // Null names are stored as an empty string.
        getMapDataSet().setDatasetName(name == null ? "" : name);
    }

    public void setRecordUuid(String recordUuid) {
        this.recordUuid = recordUuid;
    }

    public void setSourceFormat(String sourceFormat) {
        // Null becomes an empty string here, not "native"; only a newly created data set gets
        // "native".
        getMapDataSet().setSourceFormat(sourceFormat == null ? "" : sourceFormat);
    }

    public void setThumbBitmapByteArray(byte[] thumbBitmapByteArray) {
        this.thumbBitmapByteArray = thumbBitmapByteArray;
    }
}
