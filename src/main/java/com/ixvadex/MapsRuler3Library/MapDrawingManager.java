/*
 * Draws each measurement's map overlays: one marker per point group, polygon faces with holes and
 * area labels, an optional photo thumbnail, and a polyline with a black outline. Each redraw first
 * removes the overlays the measurement already holds, then adds new ones through activity.getMap()
 * and stores them back on the measurement. Polyline and polygon redraws run between
 * activity.syncGlobalsToActiveMeasurement and syncActiveMeasurementToGlobals, and the active
 * measurement's redraw also writes activity.polygon and activity.totalMeterSquare.
 * invalidatePolyLines cascades into a polygon redraw and a segment label rebuild, in that order.
 */
package com.ixvadex.MapsRuler3Library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.maps.BitmapDescriptorFactoryMR;
import com.ixvadex.maps.BitmapDescriptorMR;
import com.ixvadex.maps.LatLngMR;
import com.ixvadex.maps.MarkerMR;
import com.ixvadex.maps.MarkerOptionsMR;
import com.ixvadex.maps.PolygonMR;
import com.ixvadex.maps.PolygonOptionsMR;
import com.ixvadex.maps.PolylineMR;
import com.ixvadex.maps.PolylineOptionsMR;
import com.ixvadex.persistence.record.MeasurementAttachment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.BundleCopier;
import unnamed.Measurement;
import unnamed.PolygonAreaUtils;
import unnamed.PolygonResult;
import unnamed.ThrowableWrapper;

public class MapDrawingManager {
	/**
	 * Thumbnails appear only at camera zoom 14 or more; the comparison is inclusive.
	 */
	private static final float MIN_LAYER_PHOTO_THUMBNAIL_ZOOM = 14f;
	/**
	 * Palette used only when an outline splits into more than one face; face index wraps modulo
	 * the eight entries, so face 8 reuses face 0's colour.
	 */
	private static final int[] SPLIT_FACE_FILL_COLORS = {
			0xFFE53935,
			0xFF0b6bbe,
			0xFFFFB300,
			0xFF8E24AA,
			0xFF43A047,
			0xFFFB8C00,
			0xFF00ACC1,
			0xFFD81B60
	};
	/**
	 * Keys have the form uuid:updatedAt:sizePx:highlight, so a new attachment timestamp or a
	 * change of highlight state builds a fresh icon instead of reusing an old one.
	 */
	private final Map<String, BitmapDescriptorMR> layerPhotoThumbnailIconCache =
			new HashMap<>();

	private final MainActivity activity;

	public MapDrawingManager(MainActivity activity) {
		this.activity = activity;
	}

	// ==================== Marker Drawing ====================

	private void addLayerPhotoThumbnailMarker(Measurement measurement, List<LatLng> polygonPoints,
			boolean isActiveMeasurement) {
		// Gives up quietly when thumbnails are off, zoom is below 14, the face has fewer than
		// three points or there is no usable image attachment.
		if (!shouldShowLayerPhotoThumbnail(measurement, polygonPoints)) {
			return;
		}

		MeasurementAttachment attachment = getPrimaryLayerPhotoAttachment(measurement);
		if (attachment == null) {
			return;
		}

		LatLng polygonCentroid = computePolygonCentroid(polygonPoints);
		if (polygonCentroid == null) {
			return;
		}

		// An area centroid can fall outside a concave shape; in that case the label search looks
		// for a nearby inside point, and it returns the centroid itself when none of its
		// candidates is inside.
		LatLng markerPosition = PolygonAreaUtils.isPointInPolygon(polygonCentroid, polygonPoints, true)
				? polygonCentroid
				: findBestPolygonLabelPosition(polygonCentroid, polygonPoints);
		// Moves the thumbnail 34dp up on screen, while addPolygonPartLabel moves face 0's area
		// label 34dp down, so the two do not overlap. The shift is dropped if it would leave the
		// polygon.
		markerPosition = offsetLatLngByScreenPixels(markerPosition, polygonPoints, 0, -dpToPx(34f));

		// Null when the image cannot be decoded; nothing is drawn and nothing is cached, so the
		// next redraw tries again.
		BitmapDescriptorMR icon = getLayerPhotoThumbnailIcon(attachment, isActiveMeasurement);
		if (icon == null) {
			return;
		}

		MarkerOptionsMR options = new MarkerOptionsMR()
				.position(markerPosition)
				.icon(icon)
				.anchor(0.5f, 0.5f)
				.draggable(false);

		MarkerMR marker = activity.getMap().addMarker(options);
		// Stored so clearLayerPhotoMarkers can remove it on the next redraw or zoom refresh.
		measurement.layerPhotoMarkers.add(marker);
	}

	/**
	 * Treats longitude as x and latitude as y and sums (x2+x1)(y2-y1) around the closed ring,
	 * which equals twice the signed shoelace area (positive for counterclockwise). Example ring in
	 * (lng,lat): (0,0),(0,1),(1,1),(1,0) gives -2, so it is clockwise. Zero-area rings also return
	 * true. An empty list throws, because it reads index size-1.
	 */
	public boolean isClockwise(List<LatLngMR> vertices) {
		int size = vertices.size();
		LatLngMR vertex1 = vertices.get(size - 1);
		double sum = 0.0;
		for (int i = 0; i < size; i++) {
			LatLngMR vertex2 = vertices.get(i);
			sum += (vertex2.longitude + vertex1.longitude) * (vertex2.latitude - vertex1.latitude);
			vertex1 = vertex2;
		}
		return sum <= 0;
	}

	// ==================== Marker Redraw ====================

	public void invalidateMarkers() {
		// Clear all measurement markers
		for (Measurement m : activity.measurementManager.getAll()) {
			clearMarkers(m);
		}

		// Runs after every measurement's markers are cleared and before any is drawn again.
		activity.syncActiveMeasurementToGlobals();

		// Draw all measurement markers
		for (Measurement m : activity.measurementManager.getAll()) {
			redrawMarkers(m);
		}
	}

	/**
	 * Removes the markers from the map and empties the list; a measurement without a marker list
	 * is left alone.
	 */
	private void clearMarkers(Measurement m) {
		if (m == null) {
			return;
		}
		if (m.markers == null) {
			return;
		}

		// Remove markers from map
		for (MarkerMR marker : m.markers) {
			marker.remove();
		}
		m.markers.clear();
	}

	private void redrawMarkers(Measurement m) {
		if (m == null) {
			return;
		}

		// Markers were already cleared by the caller, so a hidden measurement ends up with no
		// markers.
		if (!m.visible) {
			return;
		}

		boolean isActive = (m == activity.measurementManager.getActive());

		// Draw one marker per point group, placed at the group's last point
		Iterator<Integer> groupIterator = m.pointNavigatorGroups.iterator();
		// pointNavigatorGroups holds the sizes of consecutive runs in points. The inner loop
		// consumes one group's worth of points and keeps the last one. Example: groups [1,3] with
		// points p0..p3 put markers at p0 and p3.
		Iterator<LatLngMR> iterator = m.points.iterator();

		int groupIndex = 0;
		MarkerMR lastMarker = null;
		while (groupIterator.hasNext()) {
			int groupSize = groupIterator.next();

			LatLngMR position = null;
			for (int i = 0; i < groupSize; i++) {
				if (iterator.hasNext()) {
					position = iterator.next();
				}
			}

			// A group of size zero, or one reached after the points run out, leaves position null.
			// It gets no marker and does not advance groupIndex, so the marker count can end up
			// lower than the group count.
			if (position != null) {
				lastMarker = activity.invalidateMarker(position);
				int pointIndex = activity.getMarkerPointIndexForGroup(m, groupIndex);
				lastMarker.setIcon(activity.getMeasurementMarkerIconForPoint(m, pointIndex).getBitmapDescriptor());
				m.markers.push(lastMarker);
				// Only the active measurement's markers can be dragged, and only while a path is
				// not being edited.
				lastMarker.setDraggable(isActive && !activity.isEditingPath);
				groupIndex++;
			}
		}

		// Active measurement: last marker shows "active" dot
		if (isActive && lastMarker != null) {
			// Replaces the per-point icon set in the loop, so the final group's marker shows the
			// active dot.
			lastMarker.setIcon(activity.bitmapDescriptorMarkerDot_Active.getBitmapDescriptor());
		}
	}

    public void removeMarkers() {
        // Removes the markers from the map only; the myMarkerStack collection itself is left
        // unchanged.
        for (MarkerMR marker : activity.myMarkerStack) {
            marker.remove();
        }
    }

	// ==================== Polygon Drawing ====================

	public void invalidatePolyGon() {
		if (activity.getMap() == null) {
			return;
		}

		// Pulls activity state into the active measurement before the redraws and pushes it back
		// afterwards, because redrawPolygon writes activity.polygon and totalMeterSquare for the
		// active measurement.
		activity.syncGlobalsToActiveMeasurement();
		// A single log entry collects a line for each measurement that gets drawn and is written
		// once at the end.
		StringBuilder polygonDebugLog = new StringBuilder("Polygon redraw full:");

		for (Measurement m : activity.measurementManager.getAll()) {
			redrawPolygon(m, polygonDebugLog);
		}

		activity.syncActiveMeasurementToGlobals();
		logPolygonRedrawDebug(polygonDebugLog);
	}

	private boolean canRefreshMarkerAppearance(Measurement m) {
		// An in-place refresh is possible only when there is exactly one marker per point group;
		// otherwise the caller rebuilds the markers.
		return m != null
				&& m.markers != null
				&& m.pointNavigatorGroups != null
				&& m.markers.size() == m.pointNavigatorGroups.size();
	}

	private void redrawPolygon(Measurement m, StringBuilder debugLog) {
		if (m == null || activity.getMap() == null) {
			return;
		}

		boolean isActive = (m == activity.measurementManager.getActive());

		// Clearing happens before the visibility checks, so hiding a measurement or turning it
		// into a line removes its faces, labels and thumbnail.
		clearPolygonParts(m);

		if (!m.isPolygon || !m.visible) {
			// The active measurement has no area to show, so the activity total is reset to zero.
			if (isActive) {
				activity.totalMeterSquare = 0.0;
				activity.refreshTotalAreaFromCached();
			}
			return;
		}

		if (m.points.isEmpty()) {
			if (isActive) {
				activity.totalMeterSquare = 0.0;
				activity.refreshTotalAreaFromCached();
			}
			return;
		}

		ArrayList<LatLng> pts = new ArrayList<>(m.points.size());
		for (LatLngMR p : m.points) {
			pts.add(p.getLatLng());
		}

		// The helper may return several faces and a combined area. When it returns no faces, the
		// raw outline is drawn as a single face, using its own measured area.
		PolygonResult split = PolygonAreaUtils.computePolygonArea(pts);
		List<List<LatLng>> faces = split.polygons;
		double totalArea = split.area;

		if (faces.isEmpty()) {
			faces = new ArrayList<>();
			faces.add(pts);
			totalArea = Math.abs(BundleCopier.measureArea(pts));
		}

		appendPolygonRedrawDebug(debugLog, m);

		int faceCount = faces.size();
		double[] rawFaceAreas = new double[faceCount];
		LatLng[] faceLabelCenters = new LatLng[faceCount];
		for (int i = 0; i < faceCount; i++) {
			List<LatLng> face = faces.get(i);
			// Faces with fewer than three points keep area 0 and a null centre, so the nesting
			// pass and the drawing loop both skip them.
			if (face == null || face.size() < 3) {
				continue;
			}
			rawFaceAreas[i] = Math.abs(BundleCopier.measureArea(face));
			faceLabelCenters[i] = computePolygonCentroid(face);
		}

		// A smaller face lying inside a larger one is subtracted from the larger face's label area
		double[] faceLabelAreas = rawFaceAreas.clone();
		for (int centerIndex = 0; centerIndex < faceCount; centerIndex++) {
			if (faceLabelCenters[centerIndex] == null) {
				continue;
			}

			for (int containerIndex = 0; containerIndex < faceCount; containerIndex++) {
				if (centerIndex == containerIndex) {
					continue;
				}

				List<LatLng> containerFace = faces.get(containerIndex);
				if (containerFace == null || containerFace.size() < 3) {
					continue;
				}

				// Only a strictly smaller face can count as nested; faces of equal area are never
				// subtracted from each other.
				if (rawFaceAreas[centerIndex] >= rawFaceAreas[containerIndex]) {
					continue;
				}

				// Nesting is judged by the smaller face's centroid alone. The break subtracts it
				// from the first larger container in index order. Example: face 0 of 500 m²
				// holding face 1 of 120 m² gets a label of 380 m².
				if (PolygonAreaUtils.isPointInPolygon(faceLabelCenters[centerIndex], containerFace, false)) {
					faceLabelAreas[containerIndex] -= rawFaceAreas[centerIndex];
					break;
				}
			}
		}

		// Parse hole polygons and pair each with its area
		List<double[]> holeAreaPairs = new ArrayList<>();
		List<List<LatLng>> holeLatLngs = new ArrayList<>();
		double holeTotalArea = 0.0;
		if (m.innerBoundaries != null) {
			for (ArrayList<LatLngMR> hole : m.innerBoundaries) {
				// Holes with fewer than three points are dropped. holeAreaPairs and holeLatLngs
				// stay index-aligned, one single-element array per kept hole.
				if (hole != null && hole.size() >= 3) {
					List<LatLng> holeLatLng = new ArrayList<>();
					for (LatLngMR p : hole) {
						holeLatLng.add(p.getLatLng());
					}
					holeLatLngs.add(holeLatLng);
					double holeArea = Math.abs(BundleCopier.measureArea(holeLatLng));
					holeAreaPairs.add(new double[]{holeArea});
					holeTotalArea += holeArea;
				}
			}
		}

		// Draw all face polygons (zIndex 5,6,...) with holes
		for (int index = 0; index < faceCount; index++) {
			List<LatLng> face = faces.get(index);
			if (face == null || face.size() < 3) {
				continue;
			}

			PolygonOptionsMR polygonOptions = new PolygonOptionsMR();
			// Faces are stacked from zIndex 5 in index order, so later faces draw above earlier
			// ones.
			polygonOptions.zIndex(index + 5);
			polygonOptions.fillColor(resolvePolygonFillColor(m, isActive, index, faceCount));
			polygonOptions.strokeColor(resolvePolygonStrokeColor(m, isActive));
			float defaultPolyWidth = activity.getResources().getDimension(R.dimen.line_yellow);
			// A positive per-measurement strokeWidth overrides the dimension resource.
			float polyWidth = m.strokeWidth > 0 ? m.strokeWidth : defaultPolyWidth;
			polygonOptions.strokeWidth(polyWidth);
			for (LatLng point : face) {
				polygonOptions.add(point);
			}

			// Add holes inside this face
			for (int hi = 0; hi < holeLatLngs.size(); hi++) {
				List<LatLng> holeLatLng = holeLatLngs.get(hi);
				if (holeLatLng.isEmpty()) continue;
				// A hole is attached to every face that contains the hole's first vertex, and its
				// area comes off that face's label. A hole whose first vertex lies in two faces is
				// subtracted from both.
				if (PolygonAreaUtils.isPointInPolygon(holeLatLng.get(0), face, true)) {
					polygonOptions.addHole(holeLatLng);
					faceLabelAreas[index] -= holeAreaPairs.get(hi)[0];
				}
			}

			PolygonMR polygon = activity.getMap().addPolygon(polygonOptions);
			m.polygonParts.add(polygon);
			// The subtractions can take a label below zero, so it is clamped here.
			if (faceLabelAreas[index] < 0.0) {
				faceLabelAreas[index] = 0.0;
			}
			// Only face 0 can carry the thumbnail; when it does, its area label is pushed 34dp
			// down to make room.
			boolean layerPhotoVisible = index == 0 && shouldShowLayerPhotoThumbnail(m, face);
			addPolygonPartLabel(m, face, faceLabelAreas[index], index, faceCount, isActive, layerPhotoVisible ? dpToPx(34f) : 0);
			if (index == 0) {
				addLayerPhotoThumbnailMarker(m, face, isActive);
			}

			if (index == 0) {
				// Face 0 is kept both in polygonParts and as outerPolygon; clearPolygonParts
				// removes it through each.
				m.outerPolygon = polygon;
			}
		}

		// The stored total subtracts every hole from the split's total area, while labels subtract
		// holes per face. Example: 1000 m² with holes of 150 and 50 gives 800, and the result is
		// clamped at zero.
		double netArea = totalArea - holeTotalArea;
		if (netArea < 0.0) {
			netArea = 0.0;
		}
		m.totalAreaSquareMeters = netArea;
		// Only the active measurement updates the activity's polygon reference and displayed
		// total.
		if (isActive) {
			activity.polygon = m.outerPolygon;
			activity.totalMeterSquare = netArea;
			activity.refreshTotalAreaFromCached();
		}
	}

	private void clearPolygonParts(Measurement m) {
		if (m == null) {
			return;
		}

		// Null entries are skipped, but the lists are still emptied so stale handles are not kept.
		if (m.polygonParts != null) {
			for (PolygonMR polygon : m.polygonParts) {
				if (polygon != null) {
					polygon.remove();
				}
			}
			m.polygonParts.clear();
		}

		if (m.partLabels != null) {
			for (MarkerMR marker : m.partLabels) {
				if (marker != null) {
					marker.remove();
				}
			}
			m.partLabels.clear();
		}

		if (m.layerPhotoMarkers != null) {
			clearLayerPhotoMarkers(m);
		}

		if (m.outerPolygon != null) {
			m.outerPolygon.remove();
			m.outerPolygon = null;
		}
	}

	private void clearLayerPhotoMarkers(Measurement m) {
		if (m == null || m.layerPhotoMarkers == null) {
			return;
		}

		for (MarkerMR marker : m.layerPhotoMarkers) {
			if (marker != null) {
				marker.remove();
			}
		}
		m.layerPhotoMarkers.clear();
	}

	public void refreshLayerPhotoMarkersForCurrentZoom() {
		// Used on zoom changes: it rebuilds only thumbnails, leaving faces and labels in place. It
		// places each thumbnail against the full outline rather than face 0, and
		// getOuterPolygonPoints returns null for lines, hidden measurements and short outlines,
		// which stops the add.
		if (activity.getMap() == null || activity.measurementManager == null) {
			return;
		}

		for (Measurement measurement : activity.measurementManager.getAll()) {
			clearLayerPhotoMarkers(measurement);
			addLayerPhotoThumbnailMarker(
					measurement,
					getOuterPolygonPoints(measurement),
					measurement == activity.measurementManager.getActive()
			);
		}
	}

	private void logPolygonRedrawDebug(StringBuilder debugLog) {
		if (debugLog == null || debugLog.length() == 0) {
			return;
		}

		Log.d("PolygonRedraw", debugLog.toString());
	}

	private void appendPolygonRedrawDebug(StringBuilder debugLog, Measurement measurement) {
		if (debugLog == null || measurement == null) {
			return;
		}

		debugLog.append('\n').append(resolveMeasurementDebugName(measurement)).append(" redraw");
	}

	private String resolveMeasurementDebugName(Measurement measurement) {
		if (measurement == null) {
			return "Layer ?";
		}

		// A blank or null name falls back to "Layer #" followed by the measurement index.
		String trimmed = measurement.name == null ? "" : measurement.name.trim();
		if (!trimmed.isEmpty()) {
			return trimmed;
		}

		return "Layer #" + measurement.index;
	}

	private int resolvePolygonFillColor(Measurement measurement, boolean isActive, int index, int faceCount) {
		if (measurement == null) {
			// With no measurement, the fill is white at alpha 92.
			return Color.argb(92, 255, 255, 255);
		}

		if (!measurement.fillEnabled) {
			return Color.TRANSPARENT;
		}

		// When fillUsesLineColor is false and fillColor is nonzero, fillColor is used as is,
		// including its alpha. Otherwise the RGB comes from lineColor, with fillColor's alpha or a
		// default of 92 (active) or 72.
		if (!measurement.fillUsesLineColor && measurement.fillColor != 0) {
			return varyPolygonFaceColor(measurement.fillColor, index, faceCount);
		}

		// Example: lineColor 0xFF336699 with fillColor 0 on the active measurement gives alpha 92
		// and fill 0x5C336699, before any per-face recolouring.
		int fillAlpha = Color.alpha(measurement.fillColor);
		int resolvedAlpha = fillAlpha > 0 ? fillAlpha : (isActive ? 92 : 72);
		return varyPolygonFaceColor(
				Color.argb(
						resolvedAlpha,
						Color.red(measurement.lineColor),
						Color.green(measurement.lineColor),
						Color.blue(measurement.lineColor)
				),
				index,
				faceCount
		);
	}

	private int resolvePolygonStrokeColor(Measurement measurement, boolean isActive) {
		// The active measurement is always outlined yellow, even when outlineEnabled is false.
		if (isActive) {
			return 0xFFFFFF00;
		}

		if (measurement == null || !measurement.outlineEnabled) {
			return Color.TRANSPARENT;
		}

		return measurement.lineColor;
	}

	private int varyPolygonFaceColor(int color, int index, int faceCount) {
		// A single face keeps its colour. With several faces, the alpha is kept and the RGB comes
		// from the palette. Example: alpha 92 on face 9 picks entry 1 and gives 0x5C0B6BBE. A
		// non-transparent colour with zero alpha is given alpha 72.
		if (color == Color.TRANSPARENT || faceCount <= 1) {
			return color;
		}
		int faceColor = SPLIT_FACE_FILL_COLORS[index % SPLIT_FACE_FILL_COLORS.length];
		int alpha = Color.alpha(color);
		if (alpha <= 0) {
			alpha = 72;
		}
		return Color.argb(alpha, Color.red(faceColor), Color.green(faceColor), Color.blue(faceColor));
	}

	private void addPolygonPartLabel(Measurement m, List<LatLng> polygonPoints,
			double areaValue, int index, int totalParts, boolean isActive,
			int verticalOffsetPx) {
		// Area labels share the segment-length toggle, and a face must pass the on-screen size
		// test before it gets one.
		if (!activity.isShowSegmentLengths || m == null || polygonPoints == null || polygonPoints.size() < 3) {
			return;
		}
		if (!shouldRenderPolygonLabel(polygonPoints)) {
			return;
		}

		LatLng centroid = computePolygonCentroid(polygonPoints);
		if (centroid == null) {
			return;
		}

		LatLng labelPosition = findBestPolygonLabelPosition(centroid, polygonPoints);
		if (verticalOffsetPx != 0) {
			labelPosition = offsetLatLngByScreenPixels(labelPosition, polygonPoints, 0, verticalOffsetPx);
		}

		// The label border takes only the RGB of the stroke colour, so a transparent stroke
		// (outline off) gives a black border at the label's own alpha.
		int labelColor = resolvePolygonStrokeColor(m, isActive);
		// Labels always show a non-negative area.
		String labelText = formatAreaCompact(Math.abs(areaValue));
		Bitmap labelBitmap = createPolygonPartLabelBitmap(labelText, labelColor, isActive);

		BitmapDescriptorMR descriptor = BitmapDescriptorFactoryMR.fromBitmap(labelBitmap);

		MarkerOptionsMR options = new MarkerOptionsMR()
				.position(labelPosition)
				.icon(descriptor)
				.anchor(0.5f, 0.5f)
				.draggable(false);

		MarkerMR marker = activity.getMap().addMarker(options);
		m.partLabels.add(marker);
	}

	private boolean shouldRenderPolygonLabel(List<LatLng> polygonPoints) {
		if (activity.getMap() == null || polygonPoints == null || polygonPoints.size() < 3) {
			return false;
		}

		// Works on the face's on-screen bounding box, so the answer depends on the current zoom
		// and projection.
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;

		for (LatLng point : polygonPoints) {
			Point screenPoint = activity.getMap().getProjection().toScreenLocation(
					new LatLngMR(point.latitude, point.longitude));
			minX = Math.min(minX, screenPoint.x);
			minY = Math.min(minY, screenPoint.y);
			maxX = Math.max(maxX, screenPoint.x);
			maxY = Math.max(maxY, screenPoint.y);
		}

		float width = Math.max(0, maxX - minX);
		float height = Math.max(0, maxY - minY);
		float maxSpan = Math.max(width, height);
		float spanArea = width * height;

		View mapView = activity.mMapView;
		int mapWidth = mapView != null ? mapView.getWidth() : 0;
		int mapHeight = mapView != null ? mapView.getHeight() : 0;
		if (mapWidth <= 0 || mapHeight <= 0) {
			// Before the map view has a size, only the 44dp span test applies.
			return maxSpan >= dpToPx(44f);
		}

		float minDimension = Math.min(mapWidth, mapHeight);
		// Example on a 1080×1920 px map at density 2.625: minSpan is max(116, 129.6) = 129.6 px
		// and minArea is 31104 px², so a 100×320 px box passes on its span.
		float minSpan = Math.max(dpToPx(44f), minDimension * 0.12f);
		float minArea = (float) mapWidth * mapHeight * 0.015f;
		return maxSpan >= minSpan || spanArea >= minArea;
	}

	private boolean shouldShowLayerPhotoThumbnail(Measurement measurement, List<LatLng> polygonPoints) {
		// The attachment check is the same search that the caller repeats to get the attachment.
		return activity.isShowLayerPhotoThumbnailsOnMap
				&& measurement != null
				&& measurement.showPhotoThumbnailOnMap
				&& isLayerPhotoThumbnailZoomVisible()
				&& polygonPoints != null
				&& polygonPoints.size() >= 3
				&& getPrimaryLayerPhotoAttachment(measurement) != null;
	}

	private boolean isLayerPhotoThumbnailZoomVisible() {
		// With no map or camera position, thumbnails are treated as hidden.
		if (activity.getMap() == null || activity.getMap().getCameraPosition() == null) {
			return false;
		}
		return activity.getMap().getCameraPosition().zoom >= MIN_LAYER_PHOTO_THUMBNAIL_ZOOM;
	}

	private LatLng computePolygonCentroid(List<LatLng> polygonPoints) {
		if (polygonPoints == null || polygonPoints.size() < 3) {
			return null;
		}

		// Vertices are projected to local metres around their mean, using 111320 m per degree of
		// latitude and cos(latitude) times that for longitude. The standard area-weighted polygon
		// centroid is then computed and converted back to degrees.
		double latitudeSum = 0;
		double longitudeSum = 0;
		for (LatLng point : polygonPoints) {
			latitudeSum += point.latitude;
			longitudeSum += point.longitude;
		}
		double referenceLatitude = latitudeSum / polygonPoints.size();
		double referenceLongitude = longitudeSum / polygonPoints.size();
		double metersPerLatitudeDegree = 111320.0;
		double metersPerLongitudeDegree = metersPerLatitudeDegree * Math.cos(Math.toRadians(referenceLatitude));

		double signedArea = 0.0;
		double centroidX = 0.0;
		double centroidY = 0.0;
		for (int index = 0; index < polygonPoints.size(); index++) {
			LatLng current = polygonPoints.get(index);
			// The modulo closes the ring. An explicitly repeated closing vertex only adds a zero
			// cross term.
			LatLng next = polygonPoints.get((index + 1) % polygonPoints.size());
			double currentX = (current.longitude - referenceLongitude) * metersPerLongitudeDegree;
			double currentY = (current.latitude - referenceLatitude) * metersPerLatitudeDegree;
			double nextX = (next.longitude - referenceLongitude) * metersPerLongitudeDegree;
			double nextY = (next.latitude - referenceLatitude) * metersPerLatitudeDegree;
			double cross = currentX * nextY - nextX * currentY;
			signedArea += cross;
			centroidX += (currentX + nextX) * cross;
			centroidY += (currentY + nextY) * cross;
		}

		// A near-zero signed area (collinear or degenerate ring) would divide by almost nothing,
		// so the plain vertex mean is returned instead.
		if (Math.abs(signedArea) < 0.000001) {
			double fallbackLatitude = 0.0;
			double fallbackLongitude = 0.0;
			for (LatLng point : polygonPoints) {
				fallbackLatitude += point.latitude;
				fallbackLongitude += point.longitude;
			}
			return new LatLng(fallbackLatitude / polygonPoints.size(), fallbackLongitude / polygonPoints.size());
		}

		double centroidMetersX = centroidX / (3 * signedArea);
		double centroidMetersY = centroidY / (3 * signedArea);
		return new LatLng(referenceLatitude + (centroidMetersY / metersPerLatitudeDegree),
				referenceLongitude + (centroidMetersX / metersPerLongitudeDegree));
	}

	private LatLng findBestPolygonLabelPosition(LatLng centroid, List<LatLng> polygonPoints) {
		if (activity.getMap() == null || centroid == null || polygonPoints == null || polygonPoints.size() < 3) {
			return centroid;
		}

		// All scoring is in screen pixels, so the chosen spot depends on the current projection.
		Point centroidScreen = activity.getMap().getProjection().toScreenLocation(
				new LatLngMR(centroid.latitude, centroid.longitude));
		List<Point> edgeMidpoints = new ArrayList<>();
		for (int index = 0; index < polygonPoints.size(); index++) {
			LatLng current = polygonPoints.get(index);
			LatLng next = polygonPoints.get((index + 1) % polygonPoints.size());
			Point currentScreen = activity.getMap().getProjection().toScreenLocation(
					new LatLngMR(current.latitude, current.longitude));
			Point nextScreen = activity.getMap().getProjection().toScreenLocation(
					new LatLngMR(next.latitude, next.longitude));
			edgeMidpoints.add(new Point(
					Math.round((currentScreen.x + nextScreen.x) / 2f),
					Math.round((currentScreen.y + nextScreen.y) / 2f)));
		}

		// There are nine candidates: the centroid plus eight points one step away along the axes
		// and diagonals. At density 2.625 the step is 47 px.
		int step = dpToPx(18f);
		Point[] candidateScreens = new Point[]{
				centroidScreen,
				new Point(centroidScreen.x, centroidScreen.y - step),
				new Point(centroidScreen.x + step, centroidScreen.y),
				new Point(centroidScreen.x, centroidScreen.y + step),
				new Point(centroidScreen.x - step, centroidScreen.y),
				new Point(centroidScreen.x + step, centroidScreen.y - step),
				new Point(centroidScreen.x + step, centroidScreen.y + step),
				new Point(centroidScreen.x - step, centroidScreen.y + step),
				new Point(centroidScreen.x - step, centroidScreen.y - step)
		};

		// Prefer candidates inside the polygon, far from the edges and close to the centroid
		LatLng bestPosition = centroid;
		double bestScore = Double.NEGATIVE_INFINITY;
		for (Point candidate : candidateScreens) {
			LatLng candidatePosition = activity.fromScreenLocation(candidate).getLatLng();
			if (!PolygonAreaUtils.isPointInPolygon(candidatePosition, polygonPoints, true)) {
				continue;
			}

			// The edge term is the squared distance to the nearest edge midpoint, not to the edge
			// itself.
			double minEdgeDistance = Double.MAX_VALUE;
			for (Point edgeMidpoint : edgeMidpoints) {
				double dx = candidate.x - edgeMidpoint.x;
				double dy = candidate.y - edgeMidpoint.y;
				minEdgeDistance = Math.min(minEdgeDistance, (dx * dx) + (dy * dy));
			}

			double centroidDistance = Math.hypot(candidate.x - centroidScreen.x, candidate.y - centroidScreen.y);
			// Example: a candidate 40 px from its nearest midpoint and 47 px from the centroid
			// scores 1600 - 16.45 = 1583.55. Candidates outside the polygon never score, and if
			// none is inside the centroid is returned.
			double score = minEdgeDistance - (centroidDistance * 0.35);
			if (score > bestScore) {
				bestScore = score;
				bestPosition = candidatePosition;
			}
		}

		return bestPosition;
	}

	private LatLng offsetLatLngByScreenPixels(LatLng position, List<LatLng> polygonPoints, int deltaX, int deltaY) {
		// The original position is returned whenever projection fails or the shifted point lies
		// outside polygonPoints. A null polygonPoints skips the containment test.
		if (activity.getMap() == null || position == null) {
			return position;
		}

		Point screenPoint = activity.getMap().getProjection().toScreenLocation(
				new LatLngMR(position.latitude, position.longitude));
		if (screenPoint == null) {
			return position;
		}

		Point shiftedPoint = new Point(screenPoint.x + deltaX, screenPoint.y + deltaY);
		LatLngMR shiftedLatLng = activity.fromScreenLocation(shiftedPoint);
		if (shiftedLatLng == null) {
			return position;
		}

		LatLng shiftedPosition = shiftedLatLng.getLatLng();
		if (polygonPoints != null && !PolygonAreaUtils.isPointInPolygon(shiftedPosition, polygonPoints, true)) {
			return position;
		}

		return shiftedPosition;
	}

	private List<LatLng> getOuterPolygonPoints(Measurement measurement) {
		if (measurement == null || !measurement.isPolygon || !measurement.visible
				|| measurement.points == null || measurement.points.size() < 3) {
			return null;
		}

		List<LatLng> polygonPoints = new ArrayList<>(measurement.points.size());
		for (LatLngMR point : measurement.points) {
			// Null points are skipped, so the result can have fewer than three points;
			// shouldShowLayerPhotoThumbnail then rejects it.
			if (point != null) {
				polygonPoints.add(point.getLatLng());
			}
		}
		return polygonPoints;
	}

	private MeasurementAttachment getPrimaryLayerPhotoAttachment(Measurement measurement) {
		if (measurement == null || measurement.attachments == null) {
			return null;
		}

		// A "cover" image wins, otherwise the last image attachment is used
		MeasurementAttachment fallbackImage = null;
		for (MeasurementAttachment attachment : measurement.attachments) {
			if (!isImageAttachment(attachment)) {
				continue;
			}
			// The first cover image found returns immediately, ahead of any later image.
			if ("cover".equals(attachment.getMetadata())) {
				return attachment;
			}
			fallbackImage = attachment;
		}
		return fallbackImage;
	}

	private boolean isImageAttachment(MeasurementAttachment attachment) {
		// Only the type "image" with a non-blank local path counts.
		return attachment != null
				&& "image".equals(attachment.getType())
				&& attachment.getLocalUriPath() != null
				&& !attachment.getLocalUriPath().trim().isEmpty();
	}

	private BitmapDescriptorMR getLayerPhotoThumbnailIcon(MeasurementAttachment attachment,
			boolean highlight) {
		// The active (highlighted) thumbnail is drawn at 54dp, the others at 48dp.
		int sizePx = dpToPx(highlight ? 54f : 48f);
		String cacheKey = attachment.getAttachmentUuid() + ":" + attachment.getUpdatedAt() + ":"
				+ sizePx + ":" + highlight;
		BitmapDescriptorMR cachedIcon = layerPhotoThumbnailIconCache.get(cacheKey);
		if (cachedIcon != null) {
			return cachedIcon;
		}

		Uri imageUri = Uri.parse(attachment.getLocalUriPath());
		// A failed decode returns null before anything is cached.
		Bitmap sourceBitmap = decodeImageBitmap(imageUri, sizePx);
		if (sourceBitmap == null) {
			return null;
		}

		Bitmap thumbnailBitmap = createLayerPhotoThumbnailBitmap(sourceBitmap, sizePx, highlight);
		BitmapDescriptorMR descriptor = BitmapDescriptorFactoryMR.fromBitmap(thumbnailBitmap);
		layerPhotoThumbnailIconCache.put(cacheKey, descriptor);
		return descriptor;
	}

	private Bitmap decodeImageBitmap(Uri imageUri, int targetSizePx) {
		InputStream inputStream = null;
		InputStream decodeStream = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			// The bounds pass reads the stream, so the image is opened a second time for the real
			// decode. Both streams are closed in the finally block.
			inputStream = activity.getContentResolver().openInputStream(imageUri);
			if (inputStream == null) {
				return null;
			}
			BitmapFactory.decodeStream(inputStream, null, bounds);

			// Downsample until the image is at most twice the target size
			int sampleSize = 1;
			// Example: a 4000×3000 image with a 126 px target (limit 252) stops at sample size 16,
			// giving about 250×187 px. An undecodable image leaves the bounds at -1, so the loop
			// does not run.
			while ((bounds.outWidth / sampleSize) > (targetSizePx * 2)
					|| (bounds.outHeight / sampleSize) > (targetSizePx * 2)) {
				sampleSize *= 2;
			}

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = Math.max(1, sampleSize);
			decodeStream = activity.getContentResolver().openInputStream(imageUri);
			if (decodeStream == null) {
				return null;
			}
			return BitmapFactory.decodeStream(decodeStream, null, options);
		} catch (Exception ignored) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception ignored) {
				}
			}
			if (decodeStream != null) {
				try {
					decodeStream.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	private Bitmap createLayerPhotoThumbnailBitmap(Bitmap sourceBitmap, int sizePx,
			boolean highlight) {
		float density = activity.getResources().getDisplayMetrics().density;
		// Example at density 2.625 with size 126 px: the border is 5 px (7 px when highlighted)
		// and the content is 116 px square.
		int borderPx = Math.max(2, Math.round((highlight ? 2.5f : 2f) * density));
		float shadowPx = 1.5f * density;
		int cornerPx = Math.round(9f * density);
		int contentSize = sizePx - (borderPx * 2);

		Bitmap result = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);

		Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(Color.argb(96, 0, 0, 0));
		RectF shadowRect = new RectF(shadowPx, 2f * density, sizePx - shadowPx, sizePx - density);
		canvas.drawRoundRect(shadowRect, cornerPx, cornerPx, shadowPaint);

		RectF contentRect = new RectF(borderPx, borderPx, sizePx - borderPx, sizePx - borderPx);
		Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The source is stretched to a square, so its aspect ratio is not kept.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, contentSize, contentSize, true);
		canvas.save();
		Path clipPath = new Path();
		// The clip radius is reduced by the border width so the image's corners sit inside the
		// outer rounded border.
		clipPath.addRoundRect(contentRect, cornerPx - borderPx, cornerPx - borderPx, Path.Direction.CW);
		canvas.clipPath(clipPath);
		canvas.drawBitmap(scaledBitmap, borderPx, borderPx, bitmapPaint);
		canvas.restore();

		Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderPx);
		borderPaint.setColor(highlight ? 0xFFFFFF00 : 0xFFFFFFFF);
		// The stroke is centred on a rect inset by half the border width, so it covers the outer
		// borderPx ring exactly.
		RectF borderRect = new RectF(borderPx / 2f, borderPx / 2f, sizePx - (borderPx / 2f),
				sizePx - (borderPx / 2f));
		canvas.drawRoundRect(borderRect, cornerPx, cornerPx, borderPaint);
		return result;
	}

	private Bitmap createPolygonPartLabelBitmap(String labelText, int strokeColor, boolean highlight) {
		Typeface typeface = Typeface.DEFAULT_BOLD;
		float density = activity.getResources().getDisplayMetrics().density;
		float textSizePx = highlight ? 10.5f * density : 9.75f * density;
		int textColor = Color.argb(highlight ? 226 : 188, 255, 255, 255);
		int backgroundColor = highlight ? 0x7A39404B : 0x503E4551;
		int borderColor = Color.argb(highlight ? 120 : 88,
				Color.red(strokeColor), Color.green(strokeColor), Color.blue(strokeColor));
		float paddingX = 6f * density;
		float paddingY = 3f * density;

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSizePx);
		textPaint.setTypeface(typeface);
		textPaint.setTextAlign(Paint.Align.LEFT);

		float textWidth = textPaint.measureText(labelText);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// The size is the text width or font height plus padding on both sides, rounded to the
		// nearest pixel.
		int width = (int) (textWidth + (paddingX * 2) + 0.5f);
		int height = (int) ((metrics.descent - metrics.ascent) + (paddingY * 2) + 0.5f);

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setColor(backgroundColor);
		RectF rect = new RectF(0f, 0f, width, height);
		float radius = 6f * density;
		canvas.drawRoundRect(rect, radius, radius, backgroundPaint);

		Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(Math.max(1f, density));
		borderPaint.setColor(borderColor);
		RectF borderRect = new RectF(density * 0.5f, density * 0.5f, width - (density * 0.5f),
				height - (density * 0.5f));
		canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
		// Ascent is negative, so paddingY - ascent puts the baseline just below the top padding.
		canvas.drawText(labelText, paddingX, paddingY - metrics.ascent, textPaint);
		return bitmap;
	}

	private String formatAreaCompact(double areaMeter) {
		// Conversion and units come from activity.carpanMetreAlan and activity.alanBirimi at call
		// time.
		return ThrowableWrapper.formatDistanceValue(areaMeter, activity.carpanMetreAlan, activity.alanBirimi);
	}

	private int dpToPx(float dp) {
		// Rounds half up. Example: 34dp at density 2.625 is 89.25 + 0.5, giving 89 px.
		return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
	}

	// ==================== Polyline Drawing ====================

	public void invalidatePolyLines() {
		if (activity.getMap() == null) {
			return;
		}
		// Every polyline is redrawn first, then the polygon pass runs with its own sync pair, then
		// segment labels are rebuilt.
		activity.syncGlobalsToActiveMeasurement();

		for (Measurement m : activity.measurementManager.getAll()) {
			redrawPolyline(m);
		}
		activity.syncActiveMeasurementToGlobals();
		invalidatePolyGon();
		activity.segmentLabelManager.rebuildSegmentLabels();
	}

	/**
	 * Redraws the line only; faces, area labels and segment labels are left as they are.
	 */
	public void invalidatePolylineOnly(Measurement m) {
		if (activity.getMap() == null || m == null) {
			return;
		}
		activity.syncGlobalsToActiveMeasurement();
		redrawPolyline(m);
		activity.syncActiveMeasurementToGlobals();
	}

	private void redrawPolyline(Measurement m) {
		if (m == null || activity.getMap() == null) {
			return;
		}

		boolean isActive = (m == activity.measurementManager.getActive());

		PolylineMR existingStroke = m.strokePolyline;
		PolylineMR existingOutline = m.outlinePolyline;
		if (existingOutline != null) {
			existingOutline.remove();
		}
		if (existingStroke != null) {
			existingStroke.remove();
		}
		// The old lines are removed and the fields nulled before the visibility check, so a hidden
		// measurement keeps no stale polyline handles.
		m.strokePolyline = null;
		m.outlinePolyline = null;

		if (!m.visible) {
			return;
		}

		float defaultPolyWidth = activity.getResources().getDimension(R.dimen.line_yellow);
		float polyWidth = m.strokeWidth > 0 ? m.strokeWidth : defaultPolyWidth;
		// The outline keeps the resource margin between line_black and line_yellow for custom
		// widths. Example: line_black 12, line_yellow 8 and a custom width of 10 give an outline
		// of 14.
		float outlineWidth = activity.getResources().getDimension(R.dimen.line_black) - defaultPolyWidth + polyWidth;

		PolylineOptionsMR outlineOptions = new PolylineOptionsMR();
		outlineOptions.width(outlineWidth);
		outlineOptions.color(Color.BLACK);
		// The outline sits one zIndex below its stroke. Active lines are raised by two so they
		// draw above inactive ones.
		outlineOptions.zIndex(isActive ? 6 : 4);

		PolylineOptionsMR strokeOptions = new PolylineOptionsMR();
		strokeOptions.width(polyWidth);
		strokeOptions.color(isActive ? 0xFFFFFF00 : m.lineColor);
		strokeOptions.zIndex(isActive ? 7 : 5);

		// Points are added in order without closing the ring; polygon outlines come from the face
		// overlays.
		for (LatLngMR coord : m.points) {
			strokeOptions.add(coord.getLatLng());
			outlineOptions.add(coord.getLatLng());
		}

		m.outlinePolyline = activity.getMap().addPolyline(outlineOptions);
		m.strokePolyline = activity.getMap().addPolyline(strokeOptions);
	}

	public void translatePolygonPartLabels(Measurement measurement, double deltaLatitude,
			double deltaLongitude) {
		// Moves only the area labels by fixed degree deltas, without recomputing placement; faces,
		// thumbnails and markers are not moved here.
		if (measurement == null || measurement.partLabels == null) {
			return;
		}

		for (MarkerMR partLabel : measurement.partLabels) {
			if (partLabel == null) {
				continue;
			}

			LatLngMR position = partLabel.getPosition();
			if (position == null) {
				continue;
			}

			partLabel.setPosition(new LatLngMR(
					position.latitude + deltaLatitude,
					position.longitude + deltaLongitude
			).getLatLng());
		}
	}

	public void invalidatePolyGon(Measurement measurement) {
		if (activity.getMap() == null || measurement == null) {
			return;
		}

		// This single-measurement version of the polygon redraw logs under its own heading.
		activity.syncGlobalsToActiveMeasurement();
		StringBuilder polygonDebugLog = new StringBuilder("Polygon redraw target:");
		redrawPolygon(measurement, polygonDebugLog);
		activity.syncActiveMeasurementToGlobals();
		logPolygonRedrawDebug(polygonDebugLog);
	}

	// ==================== Per-Measurement Redraw ====================

	public void invalidatePolyLines(Measurement measurement) {
		if (activity.getMap() == null || measurement == null) {
			return;
		}
		// This single-measurement version follows the full redraw's order: line, then polygon,
		// then segment labels for all measurements.
		activity.syncGlobalsToActiveMeasurement();
		redrawPolyline(measurement);
		activity.syncActiveMeasurementToGlobals();
		invalidatePolyGon(measurement);
		activity.segmentLabelManager.rebuildSegmentLabels();
	}

	public void invalidateMarkers(Measurement measurement) {
		if (measurement == null) {
			return;
		}
		// Clears and redraws one measurement's markers; the other measurements are not touched.
		clearMarkers(measurement);
		activity.syncActiveMeasurementToGlobals();
		redrawMarkers(measurement);
	}

	public void refreshMarkerAppearance(Measurement measurement) {
		if (measurement == null || !measurement.visible) {
			return;
		}

		// Icons are updated on the existing markers when there is one marker per group; otherwise,
		// or when a null marker turns up, the markers are rebuilt.
		if (!canRefreshMarkerAppearance(measurement)) {
			invalidateMarkers(measurement);
			return;
		}

		boolean isActive = (measurement == activity.measurementManager.getActive());
		int groupIndex = 0;
		for (MarkerMR marker : measurement.markers) {
			if (marker == null) {
				invalidateMarkers(measurement);
				return;
			}
			int pointIndex = activity.getMarkerPointIndexForGroup(measurement, groupIndex);
			marker.setIcon(activity.getMeasurementMarkerIconForPoint(measurement, pointIndex).getBitmapDescriptor());
			marker.setDraggable(isActive && !activity.isEditingPath);
			groupIndex++;
		}

		if (isActive && !measurement.markers.isEmpty()) {
			// peek gives the most recently pushed marker, which is the last group's, so it shows
			// the active dot just as a full redraw would.
			measurement.markers.peek().setIcon(activity.bitmapDescriptorMarkerDot_Active.getBitmapDescriptor());
		}
	}
}
