/*
 * Represents one recorded position as a mutable Serializable bean: coordinates and time, optional
 * accuracy, altitude and motion values, descriptive text, NMEA/GNSS fix details and the
 * originating device. Each float and int field starts at -1 and each double except lat and lng
 * starts at NaN; these defaults remain until a setter replaces them. String fields start empty,
 * setters map null to "" and getters repeat that guard. Three constructors build an empty point, a
 * coordinate-only point, or a field-by-field copy of another point.
 */
package com.ixvadex.persistence.record;

import java.io.Serializable;

public class TrackPoint implements Serializable {

	/**
	 * Deserialization skips field initializers, so a field missing from the stream comes back as a
	 * JVM default. A missing -1 or NaN field then reads 0, and a missing String reads null, which
	 * the getters turn into "".
	 */
	private static final long serialVersionUID = -3769621353449572372L;

	/**
	 * These are the fixType values. setFixType accepts any string without checking it against
	 * them, and the default fixType is "" rather than FIX_NONE.
	 */
	public static final String FIX_2D = "2d";
	public static final String FIX_3D = "3d";
	public static final String FIX_DGPS = "dgps";
	public static final String FIX_PPS = "pps";
	public static final String FIX_NONE = "none";

	/*
	 * ----------------------------------------------------------------------
	 * Core fields: position, timing, accuracy and altitude.
	 * ----------------------------------------------------------------------
	 */
	private double lat = 0.0;
	/**
	 * Unlike the optional fields, lat and lng have no unknown marker: their 0.0 default is a real
	 * coordinate, so a point that was never positioned cannot be told apart from one at 0,0 by its
	 * coordinates.
	 */
	private double lng = 0.0;
	/**
	 * 0 is also the default here; no sentinel separates "no time" from the epoch itself.
	 */
	private long timestampMillis = 0L;
	private float accuracyMeters = -1f;
	/**
	 * NaN marks an unknown altitude. NaN compares unequal to everything, itself included, so
	 * callers must test it with Double.isNaN, not ==.
	 */
	private double altitudeMeters = Double.NaN;

	/*
	 * ----------------------------------------------------------------------
	 * GPS / motion fields.
	 * ----------------------------------------------------------------------
	 */
	private float magneticVariationDegrees = -1f;
	/**
	 * geoidHeightMeters and geoidSeparationMeters are separate fields that are set, read and
	 * copied independently; nothing here links them.
	 */
	private double geoidHeightMeters = Double.NaN;
	private float speedMetersPerSecond = -1f;
	/**
	 * A speed or a compass bearing in its normal range is never negative, so the -1 default can be
	 * detected as unknown with a check such as value < 0.
	 */
	private float bearingDegrees = -1f;

	/*
	 * ----------------------------------------------------------------------
	 * Metadata fields.
	 * ----------------------------------------------------------------------
	 */
	private String name = "";
	private String comment = "";
	private String description = "";
	private String source = "";
	private String symbol = "";
	private String type = "";
	private String provider = "";
	/**
	 * False unless a caller sets it; nothing in this class inspects the point to decide it.
	 */
	private boolean mockLocation = false;

	/*
	 * ----------------------------------------------------------------------
	 * NMEA / GNSS enrichment fields.
	 * ----------------------------------------------------------------------
	 */
	private int satelliteCount = -1;
	/**
	 * Like satelliteCount, this -1 default stays in place when no fix data has been supplied.
	 */
	private int fixQuality = -1;
	private String fixType = "";
	private float horizontalDilutionOfPrecision = -1f;
	private float verticalDilutionOfPrecision = -1f;
	private float positionDilutionOfPrecision = -1f;
	private double geoidSeparationMeters = Double.NaN;
	private float differentialAgeSeconds = -1f;
	private int dgpsStationId = -1;
	/**
	 * Holds the sentence text exactly as set; this class neither parses it nor derives the other
	 * GNSS fields from it.
	 */
	private String rawNmeaSentence = "";

	/*
	 * ----------------------------------------------------------------------
	 * Source-device enrichment fields.
	 * ----------------------------------------------------------------------
	 */
	private String sourceDeviceId = "";
	private String sourceDeviceName = "";

	/**
	 * Copies field by field, so any field added to the class must also be copied here, or copies
	 * revert to that field's initializer value. A null argument yields a point with all declared
	 * defaults, equal to new TrackPoint(). String fields share the source's immutable String
	 * references.
	 */
	public TrackPoint(TrackPoint point) {
		super();

		if (point == null) {
			return;
		}

		this.lat = point.lat;
		this.lng = point.lng;
		this.timestampMillis = point.timestampMillis;
		this.accuracyMeters = point.accuracyMeters;
		this.altitudeMeters = point.altitudeMeters;

		this.magneticVariationDegrees = point.magneticVariationDegrees;
		this.geoidHeightMeters = point.geoidHeightMeters;
		this.speedMetersPerSecond = point.speedMetersPerSecond;
		this.bearingDegrees = point.bearingDegrees;

		this.name = point.name;
		this.comment = point.comment;
		this.description = point.description;
		this.source = point.source;
		this.symbol = point.symbol;
		this.type = point.type;
		this.provider = point.provider;
		this.mockLocation = point.mockLocation;

		this.satelliteCount = point.satelliteCount;
		this.fixQuality = point.fixQuality;
		this.fixType = point.fixType;
		this.horizontalDilutionOfPrecision = point.horizontalDilutionOfPrecision;
		this.verticalDilutionOfPrecision = point.verticalDilutionOfPrecision;
		this.positionDilutionOfPrecision = point.positionDilutionOfPrecision;
		this.geoidSeparationMeters = point.geoidSeparationMeters;
		this.differentialAgeSeconds = point.differentialAgeSeconds;
		this.dgpsStationId = point.dgpsStationId;
		this.rawNmeaSentence = point.rawNmeaSentence;

		this.sourceDeviceId = point.sourceDeviceId;
		this.sourceDeviceName = point.sourceDeviceName;
	}

	public float getAccuracyMeters() {
		return accuracyMeters;
	}

	public double getAltitudeMeters() {
		return altitudeMeters;
	}

	public float getBearingDegrees() {
		return bearingDegrees;
	}

	public String getComment() {
		// Null reaches a String field only by bypassing the setters, for example through
		// deserialization. This guard, repeated in each string getter, keeps "" as the value
		// callers see.
		if (comment == null) {
			return "";
		}

		return comment;
	}

	public String getDescription() {
		if (description == null) {
			return "";
		}

		return description;
	}

	public int getDgpsStationId() {
		return dgpsStationId;
	}

	public float getDifferentialAgeSeconds() {
		return differentialAgeSeconds;
	}

	public int getFixQuality() {
		return fixQuality;
	}

	public String getFixType() {
		if (fixType == null) {
			return "";
		}

		return fixType;
	}

	public double getGeoidHeightMeters() {
		return geoidHeightMeters;
	}

	public double getGeoidSeparationMeters() {
		return geoidSeparationMeters;
	}

	public float getHorizontalDilutionOfPrecision() {
		return horizontalDilutionOfPrecision;
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public float getMagneticVariationDegrees() {
		return magneticVariationDegrees;
	}

	public String getName() {
		if (name == null) {
			return "";
		}

		return name;
	}

	public float getPositionDilutionOfPrecision() {
		return positionDilutionOfPrecision;
	}

	public String getProvider() {
		if (provider == null) {
			return "";
		}

		return provider;
	}

	public String getRawNmeaSentence() {
		if (rawNmeaSentence == null) {
			return "";
		}

		return rawNmeaSentence;
	}

	public int getSatelliteCount() {
		return satelliteCount;
	}

	public String getSource() {
		if (source == null) {
			return "";
		}

		return source;
	}

	public String getSourceDeviceId() {
		if (sourceDeviceId == null) {
			return "";
		}

		return sourceDeviceId;
	}

	public String getSourceDeviceName() {
		if (sourceDeviceName == null) {
			return "";
		}

		return sourceDeviceName;
	}

	public float getSpeedMetersPerSecond() {
		return speedMetersPerSecond;
	}

	public String getSymbol() {
		if (symbol == null) {
			return "";
		}

		return symbol;
	}

	public long getTimestampMillis() {
		return timestampMillis;
	}

	public String getType() {
		if (type == null) {
			return "";
		}

		return type;
	}

	public float getVerticalDilutionOfPrecision() {
		return verticalDilutionOfPrecision;
	}

	public boolean isMockLocation() {
		return mockLocation;
	}

	public void setAccuracyMeters(float accuracyMeters) {
		this.accuracyMeters = accuracyMeters;
	}

	public void setAltitudeMeters(double altitudeMeters) {
		this.altitudeMeters = altitudeMeters;
	}

	public void setBearingDegrees(float bearingDegrees) {
		this.bearingDegrees = bearingDegrees;
	}

	public void setComment(String comment) {
		// Mapping null to "" keeps this field's invariant: after any setter call, no String field
		// is null.
		this.comment = comment == null ? "" : comment;
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}

	public void setDgpsStationId(int dgpsStationId) {
		this.dgpsStationId = dgpsStationId;
	}

	public void setDifferentialAgeSeconds(float differentialAgeSeconds) {
		this.differentialAgeSeconds = differentialAgeSeconds;
	}

	public void setFixQuality(int fixQuality) {
		this.fixQuality = fixQuality;
	}

	/**
	 * No validation or case folding happens here, so a value such as "3D" is stored as is and will
	 * not equal FIX_3D.
	 */
	public void setFixType(String fixType) {
		this.fixType = fixType == null ? "" : fixType;
	}

	public void setGeoidHeightMeters(double geoidHeightMeters) {
		this.geoidHeightMeters = geoidHeightMeters;
	}

	public void setGeoidSeparationMeters(double geoidSeparationMeters) {
		this.geoidSeparationMeters = geoidSeparationMeters;
	}

	public void setHorizontalDilutionOfPrecision(float horizontalDilutionOfPrecision) {
		this.horizontalDilutionOfPrecision = horizontalDilutionOfPrecision;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public void setMagneticVariationDegrees(float magneticVariationDegrees) {
		this.magneticVariationDegrees = magneticVariationDegrees;
	}

	public void setMockLocation(boolean mockLocation) {
		this.mockLocation = mockLocation;
	}

	public void setName(String name) {
		this.name = name == null ? "" : name;
	}

	public void setPositionDilutionOfPrecision(float positionDilutionOfPrecision) {
		this.positionDilutionOfPrecision = positionDilutionOfPrecision;
	}

	public void setProvider(String provider) {
		this.provider = provider == null ? "" : provider;
	}

	public void setRawNmeaSentence(String rawNmeaSentence) {
		this.rawNmeaSentence = rawNmeaSentence == null ? "" : rawNmeaSentence;
	}

	public void setSatelliteCount(int satelliteCount) {
		this.satelliteCount = satelliteCount;
	}

	public void setSource(String source) {
		this.source = source == null ? "" : source;
	}

	public void setSourceDeviceId(String sourceDeviceId) {
		this.sourceDeviceId = sourceDeviceId == null ? "" : sourceDeviceId;
	}

	public void setSourceDeviceName(String sourceDeviceName) {
		this.sourceDeviceName = sourceDeviceName == null ? "" : sourceDeviceName;
	}

	public void setSpeedMetersPerSecond(float speedMetersPerSecond) {
		this.speedMetersPerSecond = speedMetersPerSecond;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol == null ? "" : symbol;
	}

	public void setTimestampMillis(long timestampMillis) {
		this.timestampMillis = timestampMillis;
	}

	public void setType(String type) {
		this.type = type == null ? "" : type;
	}

	public void setVerticalDilutionOfPrecision(float verticalDilutionOfPrecision) {
		this.verticalDilutionOfPrecision = verticalDilutionOfPrecision;
	}

	/**
	 * Creates a minimal coordinate-only point.
	 */
	public TrackPoint(double lat, double lng) {
		// Every field other than lat and lng keeps its declared default, so timestamp is 0,
		// optional numbers hold their -1 or NaN sentinels and strings are empty.
		super();
		this.lat = lat;
		this.lng = lng;
	}

	/**
	 * Produces the same state as new TrackPoint(0.0, 0.0) or copying a null point.
	 */
	public TrackPoint() {
		super();
	}

}
