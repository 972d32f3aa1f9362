/*
 * Defines the accepted point source names. normalize returns its input only when it exactly equals
 * one of the five values other than UNKNOWN, and returns UNKNOWN otherwise.
 */
package com.ixvadex.persistence.record;

public final class MeasurementPointSources {

    public static final String UNKNOWN = "UNKNOWN";
    public static final String MANUAL = "MANUAL";
    public static final String GPS = "GPS";
    public static final String EXTERNAL_GPS = "EXTERNAL_GPS";
    public static final String IMPORTED = "IMPORTED";
    public static final String EDITED = "EDITED";

    private MeasurementPointSources() {
    }

    /**
     * Matching is case-sensitive and null-safe, since each constant calls equals; for example
     * "gps" or null both return "UNKNOWN".
     */
    public static String normalize(String source) {
        if (MANUAL.equals(source) || GPS.equals(source) || EXTERNAL_GPS.equals(source)
                || IMPORTED.equals(source) || EDITED.equals(source)) {
            return source;
        }

        return UNKNOWN;
    }
}
