/*
 * Keeps per-point details for a measurement: the point's source, its created and updated times, a
 * track point index, an edited flag and a note. Source strings pass through
 * MeasurementPointSources.normalize on both set and get, so anything outside the known names reads
 * as UNKNOWN. The copy constructor copies fields directly, and a null original leaves the
 * defaults.
 */
package com.ixvadex.persistence.record;

import java.io.Serializable;

public class MeasurementPointInfo implements Serializable {

    private static final long serialVersionUID = -8768961784358105271L;

    private String source = "UNKNOWN";
    /**
     * The no-arg constructor leaves both times at 0; only the source constructor reads the clock.
     */
    private long createdAtMillis = 0;
    private long updatedAtMillis = 0;
    /**
     * -1 is the default when the point is not tied to a track point.
     */
    private int trackPointIndex = -1;
    private boolean edited = false;
    private String note = "";

    public MeasurementPointInfo() {
    }

    public MeasurementPointInfo(String source) {
        this.source = MeasurementPointSources.normalize(source);
        // One clock read feeds both timestamps, so a new info starts with created equal to
        // updated.
        this.createdAtMillis = System.currentTimeMillis();
        this.updatedAtMillis = this.createdAtMillis;
    }

    public MeasurementPointInfo(MeasurementPointInfo original) {
        if (original == null) {
            return;
        }
        // Copies the raw field without normalizing; getSource normalizes on read, so an odd value
        // still reads as UNKNOWN.
        this.source = original.source;
        this.createdAtMillis = original.createdAtMillis;
        this.updatedAtMillis = original.updatedAtMillis;
        this.trackPointIndex = original.trackPointIndex;
        this.edited = original.edited;
        this.note = original.note;
    }

    public long getCreatedAtMillis() {
        return createdAtMillis;
    }

    public String getNote() {
        // Guards against a null field, for example one copied from another instance, so callers
        // always get a string.
        return note == null ? "" : note;
    }

    public String getSource() {
        // Normalizing on read as well as on write means a field never set through setSource still
        // gives a known value.
        return MeasurementPointSources.normalize(source);
    }

    public int getTrackPointIndex() {
        return trackPointIndex;
    }

    public long getUpdatedAtMillis() {
        return updatedAtMillis;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setCreatedAtMillis(long createdAtMillis) {
        this.createdAtMillis = createdAtMillis;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public void setNote(String note) {
        this.note = note == null ? "" : note;
    }

    public void setSource(String source) {
        this.source = MeasurementPointSources.normalize(source);
    }

    public void setTrackPointIndex(int trackPointIndex) {
        this.trackPointIndex = trackPointIndex;
    }

    public void setUpdatedAtMillis(long updatedAtMillis) {
        this.updatedAtMillis = updatedAtMillis;
    }
}
