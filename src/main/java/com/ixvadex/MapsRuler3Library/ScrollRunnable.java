package com.ixvadex.MapsRuler3Library;

import android.view.View;

/**
 * Runnable for scroll-to-top operations on the measurement panel
 * and the style editor scroll view.
 */
public final class ScrollRunnable implements Runnable {
    /**
     * Mode 0 expects a MeasurementPanelController target, and every other mode expects a
     * MeasurementStyleEditor. A mismatch throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public ScrollRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        Object current = target;
        switch (mode) {
            default:

                // Mode 0 scrolls the project layers to the top. Other modes pass View.FOCUS_UP to
                // fullScroll on the style editor scroll view.
                if (mode == 0) {
                    ((MeasurementPanelController) current).activity.measurementPanelProjectLayersScroll.scrollTo(0, 0);
                }else {
                    ((MeasurementStyleEditor) current).activity.measurementStyleEditorScrollView.fullScroll(View.FOCUS_UP);
                }
        }
    }
}
