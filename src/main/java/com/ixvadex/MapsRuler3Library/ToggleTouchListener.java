/*
 * Lets the user tap or drag the thumb of the measurement mode switch held by MeasureMenuViews. A
 * press records the finger position and the thumb offset, moves drag the thumb within
 * 0..thumbOffset, and release either passes the tap on or snaps the thumb through
 * switchMeasurementMode. The fields carry state from ACTION_DOWN to the later events of the same
 * gesture.
 */
package com.ixvadex.MapsRuler3Library;

import android.view.MotionEvent;
import android.view.View;

public final class ToggleTouchListener implements View.OnTouchListener {
    public final MeasureMenuViews panel;
    public float downX;
    public float startTranslationX;
    public boolean dragged;

    public ToggleTouchListener(MeasureMenuViews panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = event.getX();
                this.startTranslationX = (panel.thumbView != null) ? panel.thumbView.getTranslationX() : 0f;
                this.dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (panel.thumbView == null) return true;
                float deltaX = event.getX() - this.downX;
                // Moves beyond 3 dp mark the gesture as a drag; smaller movement still shifts the
                // thumb but counts as a tap on release.
                if (Math.abs(deltaX) > panel.dpToPx(3)) {
                    dragged = true;
                }
                float newX = startTranslationX + deltaX;
                newX = Math.max(0f, Math.min(panel.thumbOffset, newX));
                // Cancels any running thumb animation so it does not override the finger position.
                panel.thumbView.animate().cancel();
                panel.thumbView.setTranslationX(newX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragged) {
                    // The right half stands for area mode; tapping the side already active
                    // forwards a normal click, tapping the other side switches to it, and a
                    // cancelled tap calls refreshToggleState(true).
                    boolean tappedArea = event.getX() >= (float) v.getWidth() / 2f;
                    if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                        panel.refreshToggleState(true);
                    } else if (tappedArea == panel.controller.activity.isAreaMode) {
                        v.performClick();
                    } else {
                        panel.switchMeasurementMode(tappedArea);
                    }
                } else {
                    // After a drag the thumb snaps to area mode when past half its range; with
                    // thumbOffset 40, a translation of 25 selects area and 15 does not.
                    boolean snapToArea = (panel.thumbView != null)
                            && (panel.thumbView.getTranslationX() > panel.thumbOffset / 2f);
                    panel.switchMeasurementMode(snapToArea);
                }
                return true;
            default:
                return false;
        }
    }
}
