/*
 * Turns each visible measurement's point list into map markers that show the length of its
 * segments, drawn as rotated text bitmaps. rebuildSegmentLabels builds a list of MarkerStyle
 * entries, calling isFarEnoughApart to drop segments that are too short on screen and
 * addLabelMarker to render each label. It then matches that list against the activity's
 * segmentLabelMarkers list, reusing, adding and removing markers as needed, while
 * removeSegmentLabels empties the list outright. Spacing and rotation come from the map projection
 * at build time, so the labels reflect the view as it was at the last rebuild.
 */
package com.ixvadex.MapsRuler3Library;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;

import com.ixvadex.maps.BitmapDescriptorFactoryMR;
import com.ixvadex.maps.BitmapDescriptorMR;
import com.ixvadex.maps.LatLngMR;
import com.ixvadex.maps.MarkerMR;
import com.ixvadex.maps.MarkerOptionsMR;

import java.util.ArrayList;
import java.util.List;

import unnamed.DistanceCalculator;
import unnamed.ThrowableWrapper;
import unnamed.MarkerStyle;
import unnamed.Measurement;

/**
 * Builds and updates the segment length labels shown on the map.
 */
public final class SegmentLabelManager {


    /**
     * Holds the map, the measurements, the unit settings and the segmentLabelMarkers list that
     * every method here reads or changes.
     */
    public final MainActivity activity;

    public SegmentLabelManager(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Removes each marker from the map before clearing the list, so no marker stays drawn after
     * losing its reference.
     */
    public final void removeSegmentLabels() {
        MainActivity mapActivity = activity;
        for (MarkerMR marker : mapActivity.segmentLabelMarkers) {
            marker.remove();
        }
        mapActivity.segmentLabelMarkers.clear();
    }


    public final void rebuildSegmentLabels() {
        long start = System.currentTimeMillis();
        MainActivity mapActivity = activity;
        // While continuous drawing has placed its first point, the existing markers are left
        // exactly as they are rather than cleared.
        if (mapActivity.isContinousMeasuringFirstPointPut) {
            Log.d("MapGesturePerf", "segment labels skipped continuous drawing");
            return;
        }
        // Any of these conditions clears every label: labels turned off, no map, no measurement
        // manager, or no measurements.
        if (!mapActivity.isShowSegmentLengths
                || mapActivity.getMap() == null
                || mapActivity.measurementManager == null
                || mapActivity.measurementManager.getAll().isEmpty()) {
            removeSegmentLabels();
            Log.d("MapGesturePerf", "segment labels cleared/disabled in " + (System.currentTimeMillis() - start) + "ms");
            return;
        }

        java.util.ArrayList<MarkerStyle> desiredSegmentLabels =
                new java.util.ArrayList<>();
        final int activeIndex = mapActivity.measurementManager.getActiveIndex();
        final List<Measurement> measurements = mapActivity.measurementManager.getAll();
        int totalLabelMeasurements = 0;

        // Measurements that are null, hidden, or have fewer than two points add no labels; the one
        // at activeIndex is drawn in the active style.
        for (int mi = 0; mi < measurements.size(); mi++) {
            Measurement measurement = measurements.get(mi);
            if (measurement == null) continue;
            if (!measurement.visible) continue;
            if (measurement.points == null || measurement.points.size() < 2) continue;
            totalLabelMeasurements++;
            boolean isActive = (mi == activeIndex);

            ArrayList<LatLngMR> refPointList = new ArrayList<>(measurement.points);
            ArrayList<Integer> refStartIndexList = new ArrayList<>(measurement.pointNavigatorGroups);
            // Without group counts there are no segment ends, so the measurement is skipped,
            // although it has already been counted in totalLabelMeasurements for the log.
            if (refStartIndexList.isEmpty()) continue;

            if (!refPointList.isEmpty()) {
                double areaLatSum = 0.0;
                double areaLngSum = 0.0;
                int n = refPointList.size();
                LatLngMR mapPoint;
                for (int j = 0; j < n; j++) {
                    mapPoint = refPointList.get(j);
                    if (mapPoint == null) continue;
                    areaLatSum += mapPoint.latitude;
                    areaLngSum += mapPoint.longitude;
                }
                // Centroid of the points; the result is not used
                new LatLngMR(areaLatSum / refPointList.size(), areaLngSum / refPointList.size());
            }
            // pointNavigatorGroups holds a point count per group, and a running sum gives each
            // group's last point index. Example: counts 1, 3, 2 give segEnd 0, 3, 5, so the
            // labelled spans run over points 0..3 and 3..5.
            int overlaySegmentCount = refStartIndexList.size();
            // Index of the last point of each segment
            int segEnd[] = new int[overlaySegmentCount];
            int runningPointCount = 0;
            for (int ri = 0; ri < overlaySegmentCount; ri++) {
                runningPointCount += refStartIndexList.get(ri);
                segEnd[ri] = runningPointCount - 1;
            }

            // One label per pair of consecutive group ends, so n groups give at most n-1 labels
            // here.
            for (int si = 0; si < overlaySegmentCount - 1; si++) {
                int fromIndex = segEnd[si];
                int toIndex = segEnd[si + 1];
                // Skips empty ranges, which come from a group of zero points, and spans whose end
                // points are too close on screen to fit a label.
                if (fromIndex >= toIndex) continue;
                float spanMeters = 0.0f;
                if (!isFarEnoughApart(refPointList.get(fromIndex),
                        refPointList.get(toIndex))) {
                    continue;
                }
                // The length follows the path through every intermediate point, not the straight
                // line between the ends; sub-segments of 10 m and 30 m give 40 m.
                for (int j = fromIndex; j < toIndex; j++) {
                    spanMeters += DistanceCalculator.distanceBetween(refPointList.get(j), refPointList.get(j + 1));
                }
                // Lengths under 0.01 m get no label; the text is formatted with carpanMetre and
                // uzunlukBirimi.
                if (spanMeters < 0.01f) continue;
                String lengthText = ThrowableWrapper.formatLength(spanMeters, mapActivity.carpanMetre, mapActivity.uzunlukBirimi);
                float halfMeters = spanMeters / 2;
                // The middle point by index and the first sub-segment are only fallbacks; the walk
                // below replaces both with the point halfway along the path and the sub-segment
                // that holds it.
                int middleIndex = (fromIndex + toIndex) / 2;
                LatLngMR labelPosition = refPointList.get(middleIndex);

                LatLngMR segmentStart = refPointList.get(fromIndex);
                LatLngMR segmentEnd = refPointList.get(Math.min(fromIndex + 1, toIndex));
                // Find the point halfway along the segment's path
                float walkedMeters = 0.0f;
                // Walk the sub-segments until the accumulated length reaches half the total, then
                // interpolate linearly in lat/lng. Example: parts of 10 and 30 give half = 20, and
                // the label lands 1/3 of the way along the second part. The part that reaches the
                // target always has partMeters > 0, because spanMeters ≥ 0.01 keeps halfMeters above
                // the accumulated length before it.
                for (int j = fromIndex; j < toIndex; j++) {
                    float partMeters = DistanceCalculator.distanceBetween(refPointList.get(j), refPointList.get(j + 1));
                    if (walkedMeters + partMeters >= halfMeters) {
                        double fraction = (halfMeters - walkedMeters) / partMeters;
                        double lat = refPointList.get(j).latitude + (fraction * (refPointList.get(j + 1).latitude - refPointList.get(j).latitude));
                        double lng = refPointList.get(j).longitude + (fraction * (refPointList.get(j + 1).longitude - refPointList.get(j).longitude));
                        labelPosition = new com.ixvadex.maps.LatLngMR(lat, lng);
                        segmentStart = refPointList.get(j);
                        segmentEnd = refPointList.get(j + 1);
                        break;
                    }
                    walkedMeters = walkedMeters + partMeters;
                }

                // The label's angle comes from the single sub-segment holding the midpoint, not
                // from the whole span.
                addLabelMarker(lengthText, labelPosition, segmentStart, segmentEnd, isActive, desiredSegmentLabels);
            }

            // Polygons with three or more groups also get a closing label from the last group end
            // back to the first, measured as a straight line and placed at the plain average of
            // the two coordinates.
            if (measurement.isPolygon && overlaySegmentCount >= 3) {
                LatLngMR lastPt = refPointList.get(segEnd[overlaySegmentCount - 1]);
                LatLngMR firstPt = refPointList.get(segEnd[0]);
                LatLngMR pinA = firstPt;
                LatLngMR pinB = lastPt;
                // The closing edge must pass the same screen-spacing check and the same 0.01 m
                // minimum as the other spans.
                if (!isFarEnoughApart(pinA, pinB)) {
                    continue;
                }
                float closingMeters = DistanceCalculator.distanceBetween(firstPt, lastPt);
                if (!(closingMeters < 0.01f)) {
                    String closingText = ThrowableWrapper.formatLength(
                            closingMeters,
                            mapActivity.carpanMetre,
                            mapActivity.uzunlukBirimi
                    );
                    com.ixvadex.maps.LatLngMR midpoint = new com.ixvadex.maps.LatLngMR(
                            (firstPt.latitude + lastPt.latitude) / 2.0,
                            (firstPt.longitude + lastPt.longitude) / 2.0
                    );
                    addLabelMarker(closingText, midpoint, pinA, pinB, isActive, desiredSegmentLabels);
                }
            }
        }

        // Matches desired labels to existing markers by index: markers already present are moved
        // and given the new icon, missing ones are added, and extras are removed. Example: 5
        // labels and 7 markers reuse indices 0 to 4, then remove 6 and 5.
        int reuseCount = desiredSegmentLabels.size();
        int existingCount = mapActivity.segmentLabelMarkers.size();
        for (int i = 0; i < reuseCount; i++) {
            MarkerStyle spec = desiredSegmentLabels.get(i);
            if (i < existingCount) {
                MarkerMR marker = mapActivity.segmentLabelMarkers.get(i);
                marker.setPosition(spec.position);
                marker.setIcon(spec.icon.getBitmapDescriptor());
                marker.setAnchor(0.5f, 0.5f);
                // Rotation is reset because the angle is already drawn into the icon bitmap; the
                // 0.5 anchor centers the bitmap on the label point.
                marker.setRotation(0.0f);
                continue;
            }
            MarkerOptionsMR markerOptions = new MarkerOptionsMR()
                    .position(spec.position.getLatLng())
                    .icon(spec.icon)
                    .anchor(0.5f, 0.5f)
                    .draggable(false);
            mapActivity.segmentLabelMarkers.add(mapActivity.getMap().addMarker(markerOptions));
        }
        // Removing from the end backwards keeps the lower indices valid while the list shrinks.
        for (int i = existingCount - 1; i >= reuseCount; i--) {
            MarkerMR marker = mapActivity.segmentLabelMarkers.remove(i);
            marker.remove();
        }

        long elapsed = System.currentTimeMillis() - start;
        Log.d("MapGesturePerf", "segment labels rebuilt measurements=" + totalLabelMeasurements
                + " labels=" + desiredSegmentLabels.size() + " in " + elapsed + "ms");
    }

    /**
     * Adds a rotated segment label marker.
     */
    public final void addLabelMarker(String text, LatLngMR position,
                                LatLngMR segmentStart, LatLngMR segmentEnd,
                                boolean isActive,
                                ArrayList<MarkerStyle> labelSpecs) {
        MainActivity mapActivity = activity;
        float rotationDeg = 0;

        // Calculate bearing from segment endpoints
        if (mapActivity.getMap() != null && segmentStart != null && segmentEnd != null) {
            Point screenStart = mapActivity.getMap().getProjection().toScreenLocation(segmentStart);
            Point screenEnd = mapActivity.getMap().getProjection().toScreenLocation(segmentEnd);

            // The angle is measured in screen pixels, so it matches the line as drawn under the
            // current projection; with no map or a missing end point, the label stays horizontal.
            float dx = screenEnd.x - screenStart.x;
            float dy = screenEnd.y - screenStart.y;
            double angleRad = Math.atan2(dy, dx);
            double angleDeg = Math.toDegrees(angleRad);

            // Keep text upright — if angle would make text upside-down, rotate back
            if (angleDeg > 90) angleDeg -= 180;
            if (angleDeg < -90) angleDeg += 180;

            rotationDeg = (float) angleDeg;
        }

        // Scale-aware text size
        float scale = mapActivity.getResources().getDisplayMetrics().density;
        // Active labels are larger, bold and more opaque, with a darker background; sizes are
        // given in dp and multiplied by density.
        float textSize = (isActive ? 11 : 9.75f) * scale;
        int textColor = Color.argb(isActive ? 228 : 172, 255, 255, 255);
        int bgColor = isActive ? 0x8A39404B : 0x58404754;

        // Create styled text bitmap
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTypeface(isActive ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.LEFT);

        float padX = 5 * scale;
        float padY = 1.5f * scale;
        float textWidth = textPaint.measureText(text);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        // The box is drawn verticalPadding above the bitmap's center, and boxHeight reserves that
        // much room on both sides, so the bitmap stays centered on the anchor while the label sits
        // off the line.
        float verticalPadding = isActive ? 10.0f * scale : 8.0f * scale;
        float boxWidth = textWidth + padX * 2;
        float labelHeight = textHeight + padY * 2;
        float boxHeight = labelHeight + verticalPadding * 2;

        float theta = (float) Math.toRadians(rotationDeg);
        // The bitmap size is the bounding box of the box rotated by rotationDeg. Example: at 90
        // degrees the width becomes boxHeight and the height becomes boxWidth, while at 0 degrees
        // both stay unchanged. Each is at least 1 because createBitmap rejects a zero size.
        float rotatedWidth = Math.abs((float) Math.cos(theta)) * boxWidth + Math.abs((float) Math.sin(theta)) * boxHeight;
        float rotatedHeight = Math.abs((float) Math.sin(theta)) * boxWidth + Math.abs((float) Math.cos(theta)) * boxHeight;
        int bitmapWidth = Math.max(1, (int) Math.ceil(rotatedWidth));
        int bitmapHeight = Math.max(1, (int) Math.ceil(rotatedHeight));

        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Drawing happens in a frame centered in the bitmap and rotated, so the text runs along
        // the segment while the marker itself keeps zero rotation.
        canvas.translate(bitmapWidth / 2.0f, bitmapHeight / 2.0f);
        canvas.rotate(rotationDeg);

        RectF rect = new RectF(-boxWidth / 2, -labelHeight / 2 - verticalPadding, boxWidth / 2, labelHeight / 2 - verticalPadding);
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(bgColor);
        float radius = isActive ? 6 * scale : 4.5f * scale;
        canvas.drawRoundRect(rect, radius, radius, bgPaint);
        // The baseline sits padY below the box top minus the font ascent, which is negative, so
        // the tallest glyphs start padY inside the box.
        canvas.drawText(text, -boxWidth / 2 + padX, -labelHeight / 2 - verticalPadding + padY - fm.ascent, textPaint);

        BitmapDescriptorMR icon = BitmapDescriptorFactoryMR.fromBitmap(bitmap);
        mapActivity.getMap();
        // No marker is created here; the spec is queued for the matching step in
        // rebuildSegmentLabels.
        labelSpecs.add(new MarkerStyle(position, icon));
    }

    /**
     * Returns true if two geographic points are far enough apart on screen
     * to avoid overlapping labels.
     */
    public final boolean isFarEnoughApart(LatLngMR p1, LatLngMR p2) {
        MainActivity mapActivity = activity;
        // A missing map or point counts as too close, so no label is made.
        if (mapActivity.getMap() == null || p1 == null || p2 == null) return false;

        Point s1 = mapActivity.getMap().getProjection().toScreenLocation(p1);
        Point s2 = mapActivity.getMap().getProjection().toScreenLocation(p2);
        float dx = s2.x - s1.x;
        float dy = s2.y - s1.y;
        float dist = (float) Math.sqrt(dx * dx + dy * dy);
        int viewW = mapActivity.mMapView != null ? mapActivity.mMapView.getWidth() : 0;
        int viewH = mapActivity.mMapView != null ? mapActivity.mMapView.getHeight() : 0;
        // The threshold is 56 dp rounded to whole pixels, raised to 10% of the map view's shorter
        // side when that side is known. Example: density 2 gives 112 px, and a 1080 px side gives
        // 108, so 112 wins, while a 1440 px side raises it to 144.
        int referenceSize = Math.min(viewW, viewH);
        float minDistance;
        if (referenceSize <= 0) {
            minDistance = (int) (56.0f * mapActivity.getResources().getDisplayMetrics().density + 0.5f);
        } else {
            minDistance = (int) (56.0f * mapActivity.getResources().getDisplayMetrics().density + 0.5f);
            minDistance = Math.max(minDistance, referenceSize * 0.10f);
        }
        return dist >= minDistance;
    }
}
