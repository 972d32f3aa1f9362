/*
 * Keeps three parallel stacks on the activity in step. myPointNavigatorStack holds one group size
 * per marker, myMarkerStack holds the matching marker, and myPointStack holds the points, with
 * each group size counting how many of them belong to that marker. Undo pops one group from all
 * three stacks and also trims the active measurement's points and the running total. Clear-all
 * empties everything and removes the markers from the map, and a drag rebuilds all three stacks.
 * Each operation ends with a redraw for the active measurement, which may be null.
 */
package com.ixvadex.MapsRuler3Library;

import android.util.Log;

import com.ixvadex.maps.LatLngMR;
import com.ixvadex.maps.MarkerMR;

import java.util.Stack;

import unnamed.DistanceCalculator;
import unnamed.Measurement;

/**
 * Operates on the point and marker stacks of {@link MainActivity}:
 * marker icons, undo, marker drag moves and clear-all.
 */
public final class PointStackController {

    public final MainActivity activity;

    public PointStackController(MainActivity activity) {
        this.activity = activity;
    }

    // ===== Marker icons =====

    public void refreshMarkerIcons(boolean temporary) {
        // Both branches make every marker non-draggable; only the icon, the anchor and the
        // rotation differ between the temporary look and the measurement look.
        for (MarkerMR tempMarker : activity.myMarkerStack) {
            if (temporary) {
                tempMarker.setDraggable(false);
                tempMarker.setIcon(activity.bitmapDescriptorMarkerDraggable.getBitmapDescriptor());
                tempMarker.setAnchor(0.5f, 1f);
                tempMarker.setRotation(0);
            } else {
                tempMarker.setDraggable(false);
                Measurement activeForOverlay = activity.measurementManager == null ? null : activity.measurementManager.getActive();
                // The marker's position in the stack is mapped to a point index of the active
                // measurement, and -1 is passed when there is no active measurement.
                tempMarker.setIcon(activity.getMeasurementMarkerIconForPoint(
                        activeForOverlay,
                        activeForOverlay == null ? -1 : activity.getMarkerPointIndexForGroup(activeForOverlay, activity.myMarkerStack.indexOf(tempMarker))
                ).getBitmapDescriptor());
                tempMarker.setAnchor(0.5f, 0.4f);
                tempMarker.setRotation(180);
            }
        }

        // This runs after the loop, so the top marker (the latest point) gets the active dot in
        // place of its per-point icon.
        if (!temporary && !activity.myMarkerStack.isEmpty()) {
            activity.myMarkerStack.peek().setIcon(activity.bitmapDescriptorMarkerDot_Active.getBitmapDescriptor());
        }
    }

    // ===== CLEAR =====

    public void clearAllPoints() {
        Measurement measurement = activity.measurementManager == null ? null : activity.measurementManager.getActive();
        if (measurement != null && measurement.points != null) {
            measurement.points.clear();
        }
        activity.myPointNavigatorStack.clear();
        activity.myPointStack.clear();
        // Each marker is popped and also removed from the map, so no marker stays drawn after the
        // stack is empty.
        while (!activity.myMarkerStack.isEmpty()) {
            activity.myMarkerStack.pop().remove();
        }

        activity.totalmeter = 0;
        activity.refreshTotalDistance();
        activity.segmentLabelManager.removeSegmentLabels();
        activity.mapDrawingManager.invalidatePolyLines(measurement);
    }

    // ===== UNDO =====

    public void undoLastPoint() {
        if (activity.myPointNavigatorStack.size() > 0) {
            int groupSize = activity.myPointNavigatorStack.pop();
            if (activity.myMarkerStack.isEmpty() == false) {
                MarkerMR tempMarker = activity.myMarkerStack.pop();
                tempMarker.remove();
            }

            for (int i = 0; i < groupSize; i++) {
                if (activity.myPointStack.size() > 0) {
                    // delete the distance which is made with undoed point
                    final float tempDistance;
                    Stack<LatLngMR> myPointStack = activity.myPointStack;
                    // The point below the top is read by pop, peek and push back, which leaves the
                    // stack unchanged. That lets the segment ending at the undone point be
                    // subtracted. Example: with points A, B, C and group size 1, the B to C
                    // distance is subtracted and then C is popped.
                    if (myPointStack.size() < 2) {
                        tempDistance = 0;
                    } else {
                        LatLngMR lastPoint = myPointStack.pop();
                        LatLngMR previousPoint = myPointStack.peek();
                        myPointStack.push(lastPoint);
                        tempDistance = DistanceCalculator.distanceBetween(lastPoint, previousPoint);
                    }
                    activity.calculateTotalDistance(-tempDistance);

                    activity.myPointStack.pop();
                    Measurement measurement = activity.measurementManager == null ? null : activity.measurementManager.getActive();
                    if (measurement != null && measurement.points != null && !measurement.points.isEmpty()) {
                        measurement.points.remove(measurement.points.size() - 1);
                    }
                    // A single remaining point has no length, so the total is forced to 0 instead
                    // of relying on the subtracted sum.
                    if (activity.myPointStack.size() == 1) {
                        activity.totalmeter = 0;
                        activity.refreshTotalDistance();
                    }
                } else {
                    // This is reached when the group claims more points than the stack holds; the
                    // total is reset and the loop simply continues.
                    activity.totalmeter = 0;
                    activity.refreshTotalDistance();
                }
            }
            Measurement measurement = activity.measurementManager == null ? null : activity.measurementManager.getActive();
            activity.mapDrawingManager.invalidatePolyLines(measurement);
        }
    }

    // ===== MOVE (drag) =====

    public void onMarkerDragged(MarkerMR markerMoved, boolean markerMovedIsEditPoint) {
        final Stack<Integer> tempPointNavigatorStack = new Stack<>();
        final Stack<LatLngMR> tempLatLngCollectionStack = new Stack<>();

        final Stack<MarkerMR> tempMarkerStack = new Stack<>();

        // Items are popped from the top but inserted at index 0 of the new stacks, so the rebuilt
        // stacks keep their bottom-to-top order. Each group needs one marker and groupSize points
        // left on the other stacks, or pop throws EmptyStackException.
        while (!activity.myPointNavigatorStack.isEmpty()) {
            int groupSize = activity.myPointNavigatorStack.pop();
            tempPointNavigatorStack.add(0, groupSize);

            MarkerMR currentMarker = activity.myMarkerStack.pop();

            Log.d("MapsRuler2", "markerDragged.getId()==marker.getId() " + currentMarker.getId());
            tempMarkerStack.add(0, currentMarker);

            for (int i = 0; i < groupSize; i++) {
                LatLngMR tempPoint = activity.myPointStack.pop();
                // Every point of the matched group takes the dragged marker's position, passed
                // through the micro-degree conversion and back; other groups keep their points.
                if (markerMoved.getId().equals(currentMarker.getId())) {
                    tempLatLngCollectionStack.add(0, new LatLngMR(
                            MainActivity.convertMicroDegreesToDegrees(MainActivity.convertDegreesToMicroDegrees(markerMoved.getPosition().latitude)),
                            MainActivity.convertMicroDegreesToDegrees(MainActivity.convertDegreesToMicroDegrees(markerMoved.getPosition().longitude))
                    ));
                    Log.d("MapsRuler2", "markerDragged.getId()==marker.getId() " + markerMoved.getId());
                } else {
                    tempLatLngCollectionStack.add(0, tempPoint);
                }
            }
        }
        // From here on, the activity's fields refer to the new Stack objects, not to the ones they
        // held before.
        activity.myMarkerStack = tempMarkerStack;
        activity.myPointNavigatorStack = tempPointNavigatorStack;
        activity.myPointStack = tempLatLngCollectionStack;
        activity.calculateTotalDistanceWithAllPoints();
        Measurement activeMeasurement = activity.measurementManager == null ? null : activity.measurementManager.getActive();
        if (markerMovedIsEditPoint) {
            activity.mapDrawingManager.invalidatePolyLines(activeMeasurement);
        } else {
            activity.mapDrawingManager.invalidatePolylineOnly(activeMeasurement);
        }
    }
}
