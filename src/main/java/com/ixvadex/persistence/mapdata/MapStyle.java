/*
 * Holds the drawing settings for a map feature: stroke and fill colors as ints, a stroke width,
 * and flags for fill, outline and whether the fill uses the line color. The copy constructor
 * copies all six fields, and a null source keeps the field defaults.
 */
package com.ixvadex.persistence.mapdata;

import java.io.Serializable;

public class MapStyle implements Serializable {

    private static final long serialVersionUID = 4175993480893196848L;

    /**
     * Both colors default to 0 unless a caller or MeasurementRecord's default style sets them.
     */
    private int strokeColor = 0;
    private int fillColor = 0;
    /**
     * Matches the 4.0f width that MeasurementRecord's default style sets explicitly.
     */
    private float strokeWidth = 4.0f;
    private boolean fillEnabled = true;
    private boolean outlineEnabled = true;

    /**
     * Defaults to true, and MeasurementRecord's default style does not change it.
     */
    private boolean fillUsesLineColor = true;

    public MapStyle() {
    }

    /**
     * A null source returns early, so the new style keeps the initializer defaults instead of
     * throwing.
     */
    public MapStyle(MapStyle source) {
        if (source == null) {
            return;
        }
        this.strokeColor = source.strokeColor;
        this.fillColor = source.fillColor;
        this.strokeWidth = source.strokeWidth;
        this.fillEnabled = source.fillEnabled;
        this.outlineEnabled = source.outlineEnabled;
        this.fillUsesLineColor = source.fillUsesLineColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public boolean isFillEnabled() {
        return fillEnabled;
    }

    public boolean isFillUsesLineColor() {
        return fillUsesLineColor;
    }

    public boolean isOutlineEnabled() {
        return outlineEnabled;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setFillEnabled(boolean fillEnabled) {
        this.fillEnabled = fillEnabled;
    }

    public void setFillUsesLineColor(boolean fillUsesLineColor) {
        this.fillUsesLineColor = fillUsesLineColor;
    }

    public void setOutlineEnabled(boolean outlineEnabled) {
        this.outlineEnabled = outlineEnabled;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }


}
