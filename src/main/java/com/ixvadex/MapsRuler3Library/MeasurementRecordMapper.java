/*
 * Converts measurement data between three shapes: the in-memory Measurement shown on the map, the
 * persisted MeasurementRecord, and a legacy PathObjectGeneral wrapped into a
 * MeasurementRecordBundle. fromMeasurementObject and applyToMeasurementObject are the two
 * directions of a round trip. In both directions points pass through MapGeometry, attachments,
 * track data and point infos are rebuilt by the copy helpers, and point infos are realigned to the
 * point count. Legacy path objects hold coordinates as parallel int arrays that go through
 * MainActivity's micro-degree helpers, while Measurement points are already LatLngMR values. Every
 * method is static and the class keeps no state.
 */
package com.ixvadex.MapsRuler3Library;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.ixvadex.maps.LatLngMR;
import com.ixvadex.maps.MapMR;
import com.ixvadex.persistence.mapdata.MapGeometry;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.mapdata.MapPoint;
import com.ixvadex.persistence.mapdata.MapStyle;
import com.ixvadex.persistence.record.MeasurementAttachment;
import com.ixvadex.persistence.record.MeasurementPointInfo;
import com.ixvadex.persistence.record.MeasurementPointSources;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;
import com.ixvadex.persistence.record.MeasurementSourceTypes;
import com.ixvadex.persistence.record.TrackMetadata;
import com.ixvadex.persistence.record.TrackPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import unnamed.Measurement;
import unnamed.PolygonAreaUtils;

/**
 * Holds static helpers only; the private constructor prevents instances.
 */
public final class MeasurementRecordMapper {

	private MeasurementRecordMapper() {
	}

	/**
	 * Builds a record from a live measurement and returns null for a null measurement. Name and
	 * description are trimmed, and null becomes an empty string. A line color of 0 falls back to
	 * defaultLineColor. Area is kept only for polygons, so a line always stores 0. Camera fields
	 * are filled only when map is non-null; otherwise the record keeps what its constructor set.
	 */
	public static MeasurementRecord fromMeasurementObject(Measurement measurementObject,
	                                                      MapMR map,
	                                                      int defaultLineColor) {
		if (measurementObject == null) {
			return null;
		}

		MeasurementRecord record = new MeasurementRecord();
		record.setName(measurementObject.name == null ? "" : measurementObject.name.trim());
		record.setDescription(measurementObject.description == null ? "" : measurementObject.description.trim());
		record.setAttachments(copyAttachments(measurementObject.attachments));
		record.setShowPhotoThumbnailOnMap(measurementObject.showPhotoThumbnailOnMap);
		record.setVisible(measurementObject.visible);

		MapStyle mapStyle = new MapStyle();
		mapStyle.setStrokeColor(measurementObject.lineColor == 0 ? defaultLineColor : measurementObject.lineColor);
		mapStyle.setFillEnabled(measurementObject.fillEnabled);
		mapStyle.setOutlineEnabled(measurementObject.outlineEnabled);
		mapStyle.setFillColor(measurementObject.fillColor);
		mapStyle.setFillUsesLineColor(measurementObject.fillUsesLineColor);
		// A width of 0 is unset and keeps the style's default of 4.
		if (measurementObject.strokeWidth > 0) {
			mapStyle.setStrokeWidth(measurementObject.strokeWidth);
		}
		record.setMapStyle(mapStyle);

		// Type 2 marks a polygon and 1 a line, which createGeometry turns into POINT when there is
		// exactly one point.
		record.setMapGeometry(createGeometry(
				measurementObject.isPolygon ? 2 : 1,
				measurementObject.points,
				measurementObject.innerBoundaries
		));

		record.setPointNavigatorGroups(toIntArray(measurementObject.pointNavigatorGroups));
		record.setTotalMeters(measurementObject.totalMeters);
		record.setTotalAreaSquareMeters(measurementObject.isPolygon ? measurementObject.totalAreaSquareMeters : 0.0d);
		record.setSourceType(MeasurementSourceTypes.normalize(measurementObject.sourceType));
		record.setTrackMetadata(copyTrackMetadata(measurementObject.trackMetadata));
		record.setTrackPoints(copyTrackPoints(measurementObject.trackPoints));
		// Point infos are aligned by index to the size of the measurement's point list. Missing or
		// null entries get a default source derived from sourceType, and surplus entries are
		// dropped.
		record.setPointInfos(
				normalizePointInfos(
						measurementObject.pointInfos,
						measurementObject.points == null ? 0 : measurementObject.points.size(),
						defaultPointSourceForMeasurement(measurementObject)
				)
		);

		if (map != null) {
			record.setMapType(map.getMapType());
			// The camera target's latitude goes into the X field and its longitude into Y, the
			// same pairing fromPathObject copies from a path object.
			record.setMapCenterPointX(MainActivity.convertDegreesToMicroDegrees(map.getCameraPosition().target.latitude));
			record.setMapCenterPointY(MainActivity.convertDegreesToMicroDegrees(map.getCameraPosition().target.longitude));
			record.setZoomLevel(map.getCameraPosition().zoom);
		}

		return record;
	}

	/**
	 * Maps a legacy path object to a record. Only name, geometry, navigator groups, length and
	 * camera fields are carried, so style, attachments and source type stay at the record's
	 * defaults, and the name is not trimmed. Area is not read from the path object but recomputed
	 * from the polygon outline. Null inner arrays yield an empty list of inner boundaries.
	 */
	private static MeasurementRecord fromPathObject(PathObjectGeneral pathObject) {
		if (pathObject == null) {
			return null;
		}

		MeasurementRecord record = new MeasurementRecord();
		record.setName(pathObject.getPathName());
		record.setMapGeometry(createGeometry(
				pathObject.getMeasurementType(),
				pathObject.getGeoPointXArray(),
				pathObject.getGeoPointYArray(),
				null,
				null
		));
		// Cloned so the record does not share the path object's array; null becomes an empty
		// array.
		record.setPointNavigatorGroups(copy(pathObject.getMyPointNavigatorStackArrayInt()));
		record.setTotalMeters(pathObject.getTotalmeter());
		record.setMapType(pathObject.getMapType());
		record.setMapCenterPointX(pathObject.getMapCenterPointX());
		record.setMapCenterPointY(pathObject.getMapCenterPointY());
		record.setZoomLevel(pathObject.getZoomLevel());

		if (record.getMapGeometry().getGeometryType() == MapGeometryType.POLYGON) {
			record.setTotalAreaSquareMeters(computeAreaSquareMeters(record));
		}

		return record;
	}

	/**
	 * Wraps the single converted record in a bundle, or returns null when pathObject is null. The
	 * record is forced visible and becomes the active entry at index 0. The bundle name uses an
	 * empty string for a null path name, and the source format tag plus the current wall-clock
	 * time mark it as a legacy import.
	 */
	public static MeasurementRecordBundle bundleFromPathObject(PathObjectGeneral pathObject) {
		MeasurementRecord measurementRecord = fromPathObject(pathObject);
		if (measurementRecord == null) {
			return null;
		}

		Log.d("MapsRuler2", "bundleFromPathObject: name=" + safe(pathObject.getPathName())
				+ " geometryType=" + measurementRecord.getMapGeometry().getGeometryType()
				+ " points=" + countPoints(measurementRecord)
				+ " navigatorGroups=" + countNavigatorGroups(measurementRecord)
				+ " area=" + measurementRecord.getTotalAreaSquareMeters());

		MeasurementRecordBundle bundle = new MeasurementRecordBundle();
		ArrayList<MeasurementRecord> measurements = new ArrayList<MeasurementRecord>();

		measurementRecord.setVisible(true);

		measurements.add(measurementRecord);

		bundle.setMeasurements(measurements);

		bundle.setName(pathObject.getPathName() == null ? "" : pathObject.getPathName());
		bundle.setThumbBitmapByteArray(pathObject.getThumbBitmapByteArray());
		bundle.setSourceFormat("legacy_pathobject");
		bundle.setActiveMeasurementIndex(0);
		bundle.setLastModifiedAt(System.currentTimeMillis());

		return bundle;
	}

	/**
	 * Writes a record back onto an existing measurement in place, and does nothing if either
	 * argument is null. Attachments, track metadata, track points and point infos go through the
	 * copy helpers rather than being assigned directly. At the end modified is cleared, so the
	 * state just loaded counts as unchanged.
	 */
	public static void applyToMeasurementObject(MeasurementRecord measurementRecord,
	                                            Measurement measurementObject) {
		if (measurementRecord == null || measurementObject == null) {
			return;
		}

		Log.d("MapsRuler2", "applyToMeasurementObject: name=" + safe(measurementRecord.getName())
				+ " geometryType=" + measurementRecord.getMapGeometry().getGeometryType()
				+ " points=" + countPoints(measurementRecord)
				+ " navigatorGroups=" + countNavigatorGroups(measurementRecord)
				+ " visible=" + measurementRecord.isVisible()
				+ " totalMeters=" + measurementRecord.getTotalMeters()
				+ " totalArea=" + measurementRecord.getTotalAreaSquareMeters());

		measurementObject.name = measurementRecord.getName();
		measurementObject.description = measurementRecord.getDescription();
		measurementObject.attachments = copyAttachments(measurementRecord.getAttachments());
		measurementObject.showPhotoThumbnailOnMap = measurementRecord.isShowPhotoThumbnailOnMap();
		measurementObject.visible = measurementRecord.isVisible();

		MapStyle mapStyle = measurementRecord.getMapStyle();
		measurementObject.lineColor = mapStyle.getStrokeColor();
		measurementObject.fillEnabled = mapStyle.isFillEnabled();
		measurementObject.outlineEnabled = mapStyle.isOutlineEnabled();
		measurementObject.fillUsesLineColor = mapStyle.isFillUsesLineColor();
		measurementObject.fillColor = mapStyle.getFillColor();
		// The default width of 4 reads back as unset, which draws the default line.
		measurementObject.strokeWidth = mapStyle.getStrokeWidth() == 4.0f ? 0 : mapStyle.getStrokeWidth();
		// A fill color of 0 forces fillUsesLineColor on, even when the stored style had it off.
		if (measurementObject.fillColor == 0) {
			measurementObject.fillUsesLineColor = true;
		}

		measurementObject.isPolygon = measurementRecord.getMapGeometry().getGeometryType() == MapGeometryType.POLYGON;
		measurementObject.points = toPointStack(measurementRecord);
		// Groups are pushed in array order, so index 0 ends at the bottom of the stack. This
		// matches how toIntArray reads a stack from bottom to top, keeping the order stable across
		// a round trip.
		measurementObject.pointNavigatorGroups.clear();
		if (measurementRecord.getPointNavigatorGroups() != null) {
			for (int value : measurementRecord.getPointNavigatorGroups()) {
				measurementObject.pointNavigatorGroups.push(value);
			}
		}
		measurementObject.totalMeters = measurementRecord.getTotalMeters();
		measurementObject.totalAreaSquareMeters = measurementRecord.getTotalAreaSquareMeters();
		measurementObject.innerBoundaries = toInnerBoundaries(measurementRecord);
		measurementObject.sourceType = MeasurementSourceTypes.normalize(measurementRecord.getSourceType());
		measurementObject.trackMetadata = copyTrackMetadata(measurementRecord.getTrackMetadata());
		measurementObject.trackPoints = copyTrackPoints(measurementRecord.getTrackPoints());
		// Point infos are aligned to the point stack just built, which has null map points
		// removed; the default source comes from the record's source type.
		measurementObject.pointInfos = normalizePointInfos(
				measurementRecord.getPointInfos(),
				measurementObject.points == null ? 0 : measurementObject.points.size(),
				defaultPointSourceForRecord(measurementRecord)
		);
		measurementObject.modified = false;
	}

	/**
	 * Returns a new list with one new attachment per non-null entry, so the result can be shorter
	 * than the input; null input yields an empty list.
	 */
	public static ArrayList<MeasurementAttachment> copyAttachments(List<MeasurementAttachment> attachments) {
		ArrayList<MeasurementAttachment> copy = new ArrayList<MeasurementAttachment>();
		if (attachments == null) {
			return copy;
		}

		for (MeasurementAttachment item : attachments) {
			if (item == null) {
				continue;
			}

			MeasurementAttachment attachmentCopy = new MeasurementAttachment();
			attachmentCopy.setAttachmentUuid(item.getAttachmentUuid());
			attachmentCopy.setType(item.getType());
			attachmentCopy.setTitle(item.getTitle());
			attachmentCopy.setText(item.getText());
			attachmentCopy.setLocalUriPath(item.getLocalUriPath());
			attachmentCopy.setMimeType(item.getMimeType());
			attachmentCopy.setSortOrder(item.getSortOrder());
			attachmentCopy.setMetadata(item.getMetadata());
			attachmentCopy.setCreatedAt(item.getCreatedAt());
			attachmentCopy.setUpdatedAt(item.getUpdatedAt());
			copy.add(attachmentCopy);
		}

		return copy;
	}

	/**
	 * Skips null entries and wraps each remaining one with MeasurementPointInfo's one-argument
	 * constructor; null input gives an empty list.
	 */
	public static ArrayList<MeasurementPointInfo> copyPointInfos(List<MeasurementPointInfo> pointInfos) {
		ArrayList<MeasurementPointInfo> copy = new ArrayList<MeasurementPointInfo>();
		if (pointInfos == null) {
			return copy;
		}

		for (MeasurementPointInfo item : pointInfos) {
			if (item == null) {
				continue;
			}

			copy.add(new MeasurementPointInfo(item));
		}

		return copy;
	}

	public static TrackMetadata copyTrackMetadata(TrackMetadata trackMetadata) {
		return trackMetadata == null ? null : new TrackMetadata(trackMetadata);
	}

	public static ArrayList<TrackPoint> copyTrackPoints(List<TrackPoint> trackPoints) {
		ArrayList<TrackPoint> copy = new ArrayList<TrackPoint>();
		if (trackPoints == null) {
			return copy;
		}

		for (TrackPoint item : trackPoints) {
			if (item == null) {
				continue;
			}

			copy.add(new TrackPoint(item));
		}

		return copy;
	}

	/**
	 * Produces exactly pointCount entries, or none when pointCount is 0 or negative. Example:
	 * pointCount 3 with infos [a, null] gives a copy of a, then two new infos built from the
	 * normalized default source. With five infos, only the first three are used.
	 */
	public static ArrayList<MeasurementPointInfo> normalizePointInfos(List<MeasurementPointInfo> pointInfos,
	                                                                  int pointCount,
	                                                                  String defaultSource) {
		ArrayList<MeasurementPointInfo> normalized = new ArrayList<MeasurementPointInfo>();
		if (pointCount <= 0) {
			return normalized;
		}

		String normalizedDefaultSource = MeasurementPointSources.normalize(defaultSource);
		for (int i = 0; i < pointCount; i++) {
			MeasurementPointInfo pointInfo = pointInfos == null || i >= pointInfos.size() ? null : pointInfos.get(i);
			normalized.add(pointInfo == null
					? new MeasurementPointInfo(normalizedDefaultSource)
					: new MeasurementPointInfo(pointInfo));
		}
		return normalized;
	}

	/**
	 * Maps the normalized source type to a point source. LIVE_GPS gives GPS, EXTERNAL_GPS and
	 * IMPORTED keep their names, anything else gives MANUAL, and a null measurement gives UNKNOWN.
	 */
	private static String defaultPointSourceForMeasurement(Measurement measurement) {
		if (measurement == null) {
			return "UNKNOWN";
		}

		String sourceType = MeasurementSourceTypes.normalize(measurement.sourceType);
		if ("LIVE_GPS".equals(sourceType)) {
			return "GPS";
		}

		if ("EXTERNAL_GPS".equals(sourceType)) {
			return "EXTERNAL_GPS";
		}

		if ("IMPORTED".equals(sourceType)) {
			return "IMPORTED";
		}

		return "MANUAL";
	}

	/**
	 * Uses the same mapping as defaultPointSourceForMeasurement, applied to the record's source
	 * type, so both directions of a round trip pick the same default.
	 */
	private static String defaultPointSourceForRecord(MeasurementRecord record) {
		if (record == null) {
			return "UNKNOWN";
		}

		String sourceType = MeasurementSourceTypes.normalize(record.getSourceType());
		if ("LIVE_GPS".equals(sourceType)) {
			return "GPS";
		}

		if ("EXTERNAL_GPS".equals(sourceType)) {
			return "EXTERNAL_GPS";
		}

		if ("IMPORTED".equals(sourceType)) {
			return "IMPORTED";
		}

		return "MANUAL";
	}

	/**
	 * Rebuilds the outer ring as a stack in list order and skips null map points; a null record
	 * yields an empty stack.
	 */
	public static Stack<LatLngMR> toPointStack(MeasurementRecord measurementRecord) {
		Stack<LatLngMR> points = new Stack<LatLngMR>();
		if (measurementRecord == null) {
			return points;
		}

		ArrayList<MapPoint> mapPoints = measurementRecord.getMapGeometry().getPoints();
		for (MapPoint mapPoint : mapPoints) {
			if (mapPoint == null) {
				continue;
			}

			points.add(new LatLngMR(mapPoint.lat, mapPoint.lng));
		}
		return points;
	}

	/**
	 * Overload for parallel micro-degree arrays. Type 2 means polygon and any other value a line,
	 * and a non-polygon with exactly one point becomes POINT. Example: type 1 with one coordinate
	 * pair gives POINT, while type 2 with one pair stays POLYGON.
	 */
	private static MapGeometry createGeometry(int measurementType,
	                                          int[] latitudes,
	                                          int[] longitudes,
	                                          ArrayList<int[]> innerLatitudes,
	                                          ArrayList<int[]> innerLongitudes) {
		MapGeometry geometry = new MapGeometry();
		geometry.setGeometryType(measurementType == 2 ? MapGeometryType.POLYGON : MapGeometryType.LINE_STRING);
		geometry.setPoints(toMapPoints(latitudes, longitudes));
		geometry.setInnerBoundaries(toInnerBoundaryPoints(innerLatitudes, innerLongitudes));

		if (geometry.getPoints().size() == 1 && measurementType != 2) {
			geometry.setGeometryType(MapGeometryType.POINT);
		}

		return geometry;
	}

	/**
	 * Applies the same type rules as the array overload, for points already held as LatLngMR
	 * lists.
	 */
	private static MapGeometry createGeometry(int measurementType,
	                                          List<LatLngMR> points,
	                                          List<ArrayList<LatLngMR>> innerBoundaries) {
		MapGeometry geometry = new MapGeometry();
		geometry.setGeometryType(measurementType == 2 ? MapGeometryType.POLYGON : MapGeometryType.LINE_STRING);
		geometry.setPoints(toMapPoints(points));
		geometry.setInnerBoundaries(toInnerBoundaryPoints(innerBoundaries));

		if (geometry.getPoints().size() == 1 && measurementType != 2) {
			geometry.setGeometryType(MapGeometryType.POINT);
		}

		return geometry;
	}

	/**
	 * Pairs entries by index and stops at the shorter array, so 5 latitudes and 4 longitudes give
	 * 4 points; a null array gives no points.
	 */
	private static ArrayList<MapPoint> toMapPoints(int[] latitudes, int[] longitudes) {
		ArrayList<MapPoint> points = new ArrayList<MapPoint>();
		if (latitudes == null || longitudes == null) {
			return points;
		}

		int pointCount = Math.min(latitudes.length, longitudes.length);
		for (int i = 0; i < pointCount; i++) {
			points.add(new MapPoint(
					MainActivity.convertMicroDegreesToDegrees(latitudes[i]),
					MainActivity.convertMicroDegreesToDegrees(longitudes[i])
			));
		}
		return points;
	}

	/**
	 * Copies coordinates directly, without conversion, and drops null points.
	 */
	private static ArrayList<MapPoint> toMapPoints(List<LatLngMR> points) {
		ArrayList<MapPoint> mapPoints = new ArrayList<MapPoint>();
		if (points == null) {
			return mapPoints;
		}

		for (LatLngMR point : points) {
			if (point == null) {
				continue;
			}

			mapPoints.add(new MapPoint(point.latitude, point.longitude));
		}
		return mapPoints;
	}

	/**
	 * Pairs inner rings by index up to the shorter list; a null list yields no rings.
	 */
	private static ArrayList<ArrayList<MapPoint>> toInnerBoundaryPoints(ArrayList<int[]> innerLatitudes,
	                                                                   ArrayList<int[]> innerLongitudes) {
		ArrayList<ArrayList<MapPoint>> boundaries = new ArrayList<ArrayList<MapPoint>>();
		if (innerLatitudes == null || innerLongitudes == null) {
			return boundaries;
		}

		int boundaryCount = Math.min(innerLatitudes.size(), innerLongitudes.size());
		for (int i = 0; i < boundaryCount; i++) {
			boundaries.add(toMapPoints(innerLatitudes.get(i), innerLongitudes.get(i)));
		}
		return boundaries;
	}

	/**
	 * Keeps one entry per input ring, including rings left empty after null points are dropped; a
	 * null ring passes to toMapPoints, which returns an empty list.
	 */
	private static ArrayList<ArrayList<MapPoint>> toInnerBoundaryPoints(List<ArrayList<LatLngMR>> boundaries) {
		ArrayList<ArrayList<MapPoint>> mapBoundaries = new ArrayList<ArrayList<MapPoint>>();
		if (boundaries == null) {
			return mapBoundaries;
		}

		for (List<LatLngMR> boundary : boundaries) {
			mapBoundaries.add(toMapPoints(boundary));
		}
		return mapBoundaries;
	}

	/**
	 * Unlike the opposite direction, this drops null rings and rings with no non-null points, so
	 * an empty ring in the record does not come back as an empty hole.
	 */
	private static ArrayList<ArrayList<LatLngMR>> toInnerBoundaries(MeasurementRecord measurementRecord) {
		ArrayList<ArrayList<LatLngMR>> converted = new ArrayList<ArrayList<LatLngMR>>();
		if (measurementRecord == null) {
			return converted;
		}

		ArrayList<ArrayList<MapPoint>> boundaries = measurementRecord.getMapGeometry().getInnerBoundaries();
		for (ArrayList<MapPoint> boundary : boundaries) {
			if (boundary == null) {
				continue;
			}

			ArrayList<LatLngMR> innerBoundary = new ArrayList<LatLngMR>(boundary.size());
			for (MapPoint point : boundary) {
				if (point == null) {
					continue;
				}

				innerBoundary.add(new LatLngMR(point.lat, point.lng));
			}
			if (!innerBoundary.isEmpty()) {
				converted.add(innerBoundary);
			}
		}
		return converted;
	}

	/**
	 * Builds one latitude array per inner ring; toInnerBoundaryLongitudes builds the matching
	 * longitude arrays in the same ring order.
	 */
	private static ArrayList<int[]> toInnerBoundaryLatitudes(List<ArrayList<LatLngMR>> innerBoundaries) {
		ArrayList<int[]> result = new ArrayList<int[]>();
		if (innerBoundaries == null) {
			return result;
		}

		for (List<LatLngMR> innerBoundary : innerBoundaries) {
			result.add(toMicroDegreesLatitudes(innerBoundary));
		}
		return result;
	}

	private static ArrayList<int[]> toInnerBoundaryLongitudes(List<ArrayList<LatLngMR>> innerBoundaries) {
		ArrayList<int[]> result = new ArrayList<int[]>();
		if (innerBoundaries == null) {
			return result;
		}

		for (List<LatLngMR> innerBoundary : innerBoundaries) {
			result.add(toMicroDegreesLongitudes(innerBoundary));
		}
		return result;
	}

	/**
	 * The array length equals the list size, and a null list gives an empty array.
	 */
	private static int[] toMicroDegreesLatitudes(List<LatLngMR> points) {
		int[] latitudes = new int[points == null ? 0 : points.size()];
		for (int i = 0; i < latitudes.length; i++) {
			latitudes[i] = MainActivity.convertDegreesToMicroDegrees(points.get(i).latitude);
		}
		return latitudes;
	}

	private static int[] toMicroDegreesLongitudes(List<LatLngMR> points) {
		int[] longitudes = new int[points == null ? 0 : points.size()];
		for (int i = 0; i < longitudes.length; i++) {
			longitudes[i] = MainActivity.convertDegreesToMicroDegrees(points.get(i).longitude);
		}
		return longitudes;
	}

	/**
	 * Reads by index, which walks the stack from bottom to top, so the first value pushed lands at
	 * index 0.
	 */
	private static int[] toIntArray(Stack<Integer> values) {
		if (values == null || values.isEmpty()) {
			return new int[0];
		}

		int[] result = new int[values.size()];
		for (int i = 0; i < values.size(); i++) {
			result[i] = values.get(i);
		}
		return result;
	}

	private static int[] copy(int[] values) {
		return values == null ? new int[0] : values.clone();
	}

	/**
	 * Returns 0 for fewer than three outline points. Null points are skipped before the outline
	 * goes to PolygonAreaUtils.computeArea, whose area field is returned.
	 */
	private static double computeAreaSquareMeters(MeasurementRecord measurementRecord) {
		ArrayList<MapPoint> mapPoints = measurementRecord.getMapGeometry().getPoints();
		if (mapPoints.size() < 3) {
			return 0d;
		}

		ArrayList<LatLng> polygonPoints = new ArrayList<LatLng>(mapPoints.size());
		for (MapPoint mapPoint : mapPoints) {
			if (mapPoint == null) {
				continue;
			}

			polygonPoints.add(new LatLng(mapPoint.lat, mapPoint.lng));
		}

		return PolygonAreaUtils.computeArea(polygonPoints).area;
	}

	/**
	 * Keeps log messages from printing the word null for a missing name.
	 */
	private static String safe(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Used only in the two log lines, where a null record counts as 0.
	 */
	private static int countPoints(MeasurementRecord measurementRecord) {
		return measurementRecord == null ? 0 : measurementRecord.getMapGeometry().getPoints().size();
	}

	private static int countNavigatorGroups(MeasurementRecord measurementRecord) {
		return measurementRecord == null || measurementRecord.getPointNavigatorGroups() == null
				? 0
				: measurementRecord.getPointNavigatorGroups().length;
	}
}
