/*
 * Routes each map touch to one handler picked by the activity's mode flags, and routes geocoder
 * search results to the activity's map or dialogs. dispatchTouch checks the flags in a fixed
 * priority order. Only in continuous measuring does it decode pointer actions itself, calling
 * touch_start, touch_move and touch_up for a single tracked pointer. Every other touch goes to the
 * activity's gesture detector. onSearchResults closes any open search dialogs before choosing how
 * to present results.
 */
package com.ixvadex.MapsRuler3Library;

import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import java.util.ArrayList;

import unnamed.MapInteractionCallback;

/**
 * Owns touch-mode dispatching and search result routing for
 * {@link MainActivity}. Dispatches touches by the active touch mode
 * (manual split / path edit / move mode / continuous measure / normal).
 */
public final class MapTouchAndSearchHandler implements MapInteractionCallback {

    public final MainActivity activity;

    public MapTouchAndSearchHandler(MainActivity mainActivity) {
        activity = mainActivity;
    }

    // ===== Touch dispatch =====

    public boolean dispatchTouch(MotionEvent event) {
        // The order of these checks is the priority: if several flags are set at once, only the
        // first true one gets the event.
        if (activity.isManualSplitMode) {
            // In manual split mode, all touches go to the split handler
            return activity.handleManualSplitTouch(event);
        } else if (activity.isEditingPath) {
            // In path edit mode, the precision edit handler takes the touch
            return activity.handlePrecisionEditTouch(event);
        } else if (activity.isMoveModeActive) {
            // In move mode, the move handler takes the touch
            return activity.handleMoveModeTouch(event);
        } else if (activity.isContinousMeasuringStarted) {
            activity.isTouchedOnEmptyMapArea();
            int action = event.getActionMasked();
            int index = event.getActionIndex();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The first finger down becomes the tracked pointer, and later fingers are
                    // ignored unless their id matches it.
                    activity.activeContinuousPointerId = event.getPointerId(0);
                    activity.isContinuousGestureInProgress = true;
                    activity.touch_start(event.getX(0), event.getY(0));
                    break;

                // A secondary finger lifting ends the gesture only when it is the tracked pointer,
                // so lifting any other finger leaves the line in progress.
                case MotionEvent.ACTION_POINTER_UP:
                    // The tracked pointer was lifted
                    if (activity.isContinuousGestureInProgress && event.getPointerId(index) == activity.activeContinuousPointerId) {
                        activity.touch_up(event.getX(index), event.getY(index));
                        activity.resetContinuousGestureState();
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (activity.isContinousMeasuringStarted && activity.isContinuousGestureInProgress) {
                        // The tracked pointer's index can shift as other fingers come and go, so
                        // it is looked up by id on each move; -1 means it is gone from the event
                        // and the move is skipped.
                        int trackedIndex = event.findPointerIndex(activity.activeContinuousPointerId);
                        if (trackedIndex >= 0) {
                            activity.touch_move(event.getX(trackedIndex), event.getY(trackedIndex));
                        }
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (activity.isContinousMeasuringStarted && activity.isContinuousGestureInProgress) {
                        activity.touch_up(event.getX(index), event.getY(index));
                        activity.resetContinuousGestureState();
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    activity.resetContinuousGestureState();
                    break;
            }
            // The flag is read after the calls above, so the event counts as consumed only while
            // continuous measuring is still on.
            return activity.isContinousMeasuringStarted;
        } else {
            boolean handled = activity.gestureDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            // The label refresh is scheduled whenever a finger lifts or the gesture is cancelled,
            // whatever the detector returned.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_POINTER_UP) {
                activity.scheduleSegmentLabelRefreshAfterMapGesture();
            }
            return handled;
        }
    }

    // ===== Search =====

    @Override
    public void onSearchResults(ArrayList results) {
        activity.dismissSearchLoadingDialog();

        // A failure while closing the results dialog is only printed, so the new results are still
        // routed.
        try {
            activity.dismissSearchResultsDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (results != null && results.size() > 0) {
            Log.d("MapsRuler2", "onPostExecute SettingsActivity " + results.size());
            activity.searchResultListGeoCoderPoint = results;
            if (results.size() == 1) {
                activity.hideSearchView();
                activity.showSelectedResultPointOnMap((GeoCoderPoint) results.get(0));
            } else {
                activity.showSearchResultsDialog();
            }
        } else {
            // Both null and empty result lists land here, and the toast repeats the activity's
            // current query string.
            Toast.makeText(activity,
                    activity.getString(R.string.toast_no_result_found) + ": " + activity.searchQueryString + "\n" + activity.getString(R.string.toast_no_result_found_try_again), Toast.LENGTH_LONG).show();
        }
    }
}
