/*
 * Defines the measurement source type names. normalize keeps LIVE_GPS, EXTERNAL_GPS and IMPORTED
 * and maps anything else, including null, lowercase variants and the point source "GPS", to
 * MANUAL.
 */
package com.ixvadex.persistence.record;

public final class MeasurementSourceTypes {

    public static final String MANUAL = "MANUAL";
    public static final String LIVE_GPS = "LIVE_GPS";
    public static final String EXTERNAL_GPS = "EXTERNAL_GPS";
    public static final String IMPORTED = "IMPORTED";

    private MeasurementSourceTypes() {
    }

    public static String normalize(String sourceType) {
        if (LIVE_GPS.equals(sourceType) || EXTERNAL_GPS.equals(sourceType) || IMPORTED.equals(sourceType)) {
            return sourceType;
        }

        return MANUAL;
    }
}
