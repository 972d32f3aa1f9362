package com.ixvadex.MapsRuler3Library;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * GestureDetector callback for direct map taps.
 *
 * When continuous measuring is not started, a single tap starts a point at the
 * touched location. Otherwise this listener stays passive.
 */
public final class MapGestureListener implements GestureDetector.OnGestureListener {
    public final MainActivity activity;

    public MapGestureListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        // Returning false here leaves the down event reported as not handled by dispatchTouch.
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        Log.d("MapsRuler2", "onSingleTapUp");
        float x = e.getX();
        float y = e.getY();
        // A tap starts a point only while continuous measuring is off.
        if (!activity.isContinousMeasuringStarted) {
            activity.touch_start(x, y);
        }
        // False means the tap is never reported as consumed.
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // disabled: only tap handling is allowed
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        // disabled
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // disabled
        return false;
    }
}
