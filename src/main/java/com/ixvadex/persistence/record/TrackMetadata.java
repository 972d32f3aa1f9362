/*
 * Holds the recording metadata of one track as a mutable Serializable bean: where the data came
 * from, start and end timing, the recording filter settings, pause statistics, point counters and
 * recorded distance. Callers fill it through setters and read it through getters. The copy
 * constructor duplicates every instance field, so a caller can change a copy without touching the
 * source. String setters turn null into an empty string and the string getters repeat that guard,
 * while the source type goes through MeasurementSourceTypes.normalize on both write and read.
 */
package com.ixvadex.persistence.record;

import java.io.Serializable;

public class TrackMetadata implements Serializable {

	/**
	 * Kept fixed so existing serialized streams still match this class. Field initializers do not
	 * run during deserialization, so a field absent from the stream stays at its JVM default
	 * (null, 0 or false) rather than the value declared below.
	 */
	private static final long serialVersionUID = -1664206625394225624L;

	// Source
	private String sourceType = "MANUAL";
	private String sourceProvider = "";
	private String sourceDeviceId = "";
	private String sourceDeviceName = "";

	// Timing
	private long startedAtMillis = 0L;
	private long endedAtMillis = 0L;
	/**
	 * These timing values are stored independently. No setter derives durationMillis from
	 * endedAtMillis minus startedAtMillis or checks pausedDurationMillis against it, so a caller
	 * that changes one must keep the others consistent.
	 */
	private long durationMillis = 0L;

	// Recording configuration
	private float minDistanceMeters = 0f;
	/**
	 * The filter settings are only recorded here; nothing in this class applies them to points.
	 */
	private float minAccuracyMeters = 0f;
	private long minIntervalMillis = 0L;
	private boolean autoPauseEnabled = false;
	private boolean smoothingEnabled = false;

	// Manual editing
	private boolean editedAfterRecording = false;

	// Sensor/logging information
	private String connectionType = "";
	private String externalProtocol = "";
	private boolean nmeaLoggingEnabled = false;

	// Pause statistics
	private long pausedDurationMillis = 0L;
	private int pauseCount = 0;

	// Counters
	private int manualPointCount = 0;
	/**
	 * The counters are plain setters with no check that they agree with each other or stay
	 * non-negative.
	 */
	private int gpsPointCount = 0;
	private int importedPointCount = 0;
	private int rawPointCount = 0;
	private int acceptedPointCount = 0;

	// Recorded distance
	private float recordedDistanceMeters = 0f;

	/**
	 * Copies field by field, so any field added to the class must also be copied here, or copies
	 * fall back to that field's initializer value. A null source leaves every field at its
	 * declared default, the same result as the no-argument constructor. String fields end up
	 * sharing the source's immutable String references.
	 */
	public TrackMetadata(TrackMetadata other) {
		super();

		if (other == null) {
			return;
		}

		this.sourceType = other.sourceType;
		this.sourceProvider = other.sourceProvider;
		this.sourceDeviceId = other.sourceDeviceId;
		this.sourceDeviceName = other.sourceDeviceName;

		this.startedAtMillis = other.startedAtMillis;
		this.endedAtMillis = other.endedAtMillis;
		this.durationMillis = other.durationMillis;

		this.minDistanceMeters = other.minDistanceMeters;
		this.minAccuracyMeters = other.minAccuracyMeters;
		this.minIntervalMillis = other.minIntervalMillis;
		this.autoPauseEnabled = other.autoPauseEnabled;
		this.smoothingEnabled = other.smoothingEnabled;

		this.editedAfterRecording = other.editedAfterRecording;

		this.connectionType = other.connectionType;
		this.externalProtocol = other.externalProtocol;
		this.nmeaLoggingEnabled = other.nmeaLoggingEnabled;

		this.pausedDurationMillis = other.pausedDurationMillis;
		this.pauseCount = other.pauseCount;

		this.manualPointCount = other.manualPointCount;
		this.gpsPointCount = other.gpsPointCount;
		this.importedPointCount = other.importedPointCount;
		this.rawPointCount = other.rawPointCount;
		this.acceptedPointCount = other.acceptedPointCount;

		this.recordedDistanceMeters = other.recordedDistanceMeters;
	}

	// Getters

	public int getAcceptedPointCount() {
		return acceptedPointCount;
	}

	public String getConnectionType() {
		// Null can reach this field only through paths that bypass the setter, such as
		// deserializing a stream that lacks the field. Returning "" spares callers their own null
		// checks.
		if (connectionType == null) {
			return "";
		}

		return connectionType;
	}

	public long getDurationMillis() {
		return durationMillis;
	}

	public long getEndedAtMillis() {
		return endedAtMillis;
	}

	public String getExternalProtocol() {
		if (externalProtocol == null) {
			return "";
		}

		return externalProtocol;
	}

	public int getGpsPointCount() {
		return gpsPointCount;
	}

	public int getImportedPointCount() {
		return importedPointCount;
	}

	public int getManualPointCount() {
		return manualPointCount;
	}

	public float getMinAccuracyMeters() {
		return minAccuracyMeters;
	}

	public float getMinDistanceMeters() {
		return minDistanceMeters;
	}

	public long getMinIntervalMillis() {
		return minIntervalMillis;
	}

	public int getPauseCount() {
		return pauseCount;
	}

	public long getPausedDurationMillis() {
		return pausedDurationMillis;
	}

	public int getRawPointCount() {
		return rawPointCount;
	}

	public float getRecordedDistanceMeters() {
		return recordedDistanceMeters;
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

	public String getSourceProvider() {
		if (sourceProvider == null) {
			return "";
		}

		return sourceProvider;
	}

	public String getSourceType() {
		// Normalizes on read as well as in setSourceType, because the "MANUAL" initializer and any
		// deserialized value never pass through the setter.
		return MeasurementSourceTypes.normalize(sourceType);
	}

	public long getStartedAtMillis() {
		return startedAtMillis;
	}

	public boolean isAutoPauseEnabled() {
		return autoPauseEnabled;
	}

	public boolean isEditedAfterRecording() {
		return editedAfterRecording;
	}

	public boolean isNmeaLoggingEnabled() {
		return nmeaLoggingEnabled;
	}

	public boolean isSmoothingEnabled() {
		return smoothingEnabled;
	}

	// Setters

	public void setAcceptedPointCount(int acceptedPointCount) {
		this.acceptedPointCount = acceptedPointCount;
	}

	public void setAutoPauseEnabled(boolean autoPauseEnabled) {
		this.autoPauseEnabled = autoPauseEnabled;
	}

	public void setConnectionType(String connectionType) {
		// Every string setter in this class maps null to "" this way, so after any setter call the
		// field is non-null.
		this.connectionType = connectionType == null ? "" : connectionType;
	}

	public void setDurationMillis(long durationMillis) {
		this.durationMillis = durationMillis;
	}

	public void setEditedAfterRecording(boolean editedAfterRecording) {
		this.editedAfterRecording = editedAfterRecording;
	}

	public void setEndedAtMillis(long endedAtMillis) {
		this.endedAtMillis = endedAtMillis;
	}

	public void setExternalProtocol(String externalProtocol) {
		this.externalProtocol = externalProtocol == null ? "" : externalProtocol;
	}

	public void setGpsPointCount(int gpsPointCount) {
		this.gpsPointCount = gpsPointCount;
	}

	public void setImportedPointCount(int importedPointCount) {
		this.importedPointCount = importedPointCount;
	}

	public void setManualPointCount(int manualPointCount) {
		this.manualPointCount = manualPointCount;
	}

	public void setMinAccuracyMeters(float minAccuracyMeters) {
		this.minAccuracyMeters = minAccuracyMeters;
	}

	public void setMinDistanceMeters(float minDistanceMeters) {
		this.minDistanceMeters = minDistanceMeters;
	}

	public void setMinIntervalMillis(long minIntervalMillis) {
		this.minIntervalMillis = minIntervalMillis;
	}

	public void setNmeaLoggingEnabled(boolean nmeaLoggingEnabled) {
		this.nmeaLoggingEnabled = nmeaLoggingEnabled;
	}

	public void setPauseCount(int pauseCount) {
		this.pauseCount = pauseCount;
	}

	public void setPausedDurationMillis(long pausedDurationMillis) {
		this.pausedDurationMillis = pausedDurationMillis;
	}

	public void setRawPointCount(int rawPointCount) {
		this.rawPointCount = rawPointCount;
	}

	public void setRecordedDistanceMeters(float recordedDistanceMeters) {
		this.recordedDistanceMeters = recordedDistanceMeters;
	}

	public void setSmoothingEnabled(boolean smoothingEnabled) {
		this.smoothingEnabled = smoothingEnabled;
	}

	public void setSourceDeviceId(String sourceDeviceId) {
		this.sourceDeviceId = sourceDeviceId == null ? "" : sourceDeviceId;
	}

	public void setSourceDeviceName(String sourceDeviceName) {
		this.sourceDeviceName = sourceDeviceName == null ? "" : sourceDeviceName;
	}

	public void setSourceProvider(String sourceProvider) {
		this.sourceProvider = sourceProvider == null ? "" : sourceProvider;
	}

	public void setSourceType(String sourceType) {
		// Only the normalized form is stored; the raw argument is not kept.
		this.sourceType = MeasurementSourceTypes.normalize(sourceType);
	}

	public void setStartedAtMillis(long startedAtMillis) {
		this.startedAtMillis = startedAtMillis;
	}

	/**
	 * Leaves every field at its declared initializer value, the same state that new
	 * TrackMetadata(null) produces.
	 */
	public TrackMetadata() {
	}
}
