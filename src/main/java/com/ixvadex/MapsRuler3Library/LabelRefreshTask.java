/*
 * Runs one of three refresh jobs on the main activity, picked by the mode given at construction.
 * Mode 0 copies the camera zoom into the activity and refreshes all measurement labels. Mode 1
 * rebuilds photo markers and segment labels only when the zoom has moved. Any other mode
 * recomputes the measurement card heights and reapplies them. Modes 0 and 1 log how long they
 * took.
 */
package com.ixvadex.MapsRuler3Library;

public final class LabelRefreshTask implements Runnable {

	public final int mode;
	public final MainActivity activity;

	public LabelRefreshTask(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0: {
				long refreshStartTime = java.lang.System.currentTimeMillis();
				if (activity.getMap() != null && activity.getMap().getCameraPosition() != null) {
					activity.currentZoomLevelFloat = activity.getMap().getCameraPosition().zoom;
				}
				activity.refreshMapMeasurementLabels();
				android.util.Log.d("MapGesturePerf", "full map label refresh ran in "
						+ (java.lang.System.currentTimeMillis() - refreshStartTime) + "ms");
				break;
			}
			case 1: {
				long refreshStartTime = java.lang.System.currentTimeMillis();
				// The old zoom is read before it is overwritten; without this copy the change test
				// would compare the value with itself.
				float previousZoom = activity.currentZoomLevelFloat;
				if (activity.getMap() != null && activity.getMap().getCameraPosition() != null) {
					activity.currentZoomLevelFloat = activity.getMap().getCameraPosition().zoom;
				}
				// A change of 0.01 or more counts: 15.000 to 15.005 is skipped, while 15.00 to
				// 15.02 refreshes. If the map or camera is null, the zoom is not updated, so the
				// job is skipped.
				boolean zoomChanged = !(Math.abs(activity.currentZoomLevelFloat - previousZoom) < 0.01f);
				if (zoomChanged) {
					if (activity.mapDrawingManager != null) {
						activity.mapDrawingManager.refreshLayerPhotoMarkersForCurrentZoom();
					}
					if (activity.segmentLabelManager != null) {
						activity.segmentLabelManager.rebuildSegmentLabels();
					}
					android.util.Log.d("MapGesturePerf", "segment-only refresh ran in "
							+ (java.lang.System.currentTimeMillis() - refreshStartTime) + "ms");
				} else {
					android.util.Log.d("MapGesturePerf", "segment-only refresh skipped; zoom unchanged in "
							+ (java.lang.System.currentTimeMillis() - refreshStartTime) + "ms");
				}
				break;
			}
			default: {
				// Heights are resolved again before the target is chosen, so the target uses the
				// values for the current configuration.
				activity.measurementCardCompactHeightPx = activity.resolveMeasurementCardCompactHeightPx();
				activity.measurementCardExpandedHeightPx = activity.resolveMeasurementCardExpandedHeightPx();
				int currentHeight = activity.getMeasurementCardCurrentHeight();
				boolean landscape = activity.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
				// A card at height 0 or less stays at 0. Any other card is set to the compact
				// height in landscape, and in portrait keeps its expanded or compact height.
				int targetHeight = currentHeight <= 0
						? 0
						: landscape
						? activity.measurementCardCompactHeightPx
						: activity.isMeasurementCardExpanded ? activity.measurementCardExpandedHeightPx : activity.measurementCardCompactHeightPx;
				// Take compact 120 and expanded 300 in portrait, on a card that is expanded and
				// has a nonzero height. The target is 300, and the flag stays true. In landscape
				// the flag is always false.
				activity.isMeasurementCardExpanded = !landscape && targetHeight > activity.measurementCardCompactHeightPx;
				activity.applyMeasurementCardExpansion(targetHeight);
				break;
			}
		}
	}
}
