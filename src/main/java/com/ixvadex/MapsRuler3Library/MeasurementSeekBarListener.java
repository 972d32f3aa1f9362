/*
 * Applies drags on the style editor's seek bars to the active measurement's stroke width or to the
 * fill opacity. The mode given at construction picks the behaviour in all three callbacks. Each
 * drag first pushes an undo snapshot at touch start, then progress events apply changes live, and
 * the stop event refreshes the expandable panel. The movedByUser flag is shared across the three
 * callbacks.
 */
package com.ixvadex.MapsRuler3Library;

import android.widget.SeekBar;

import unnamed.Measurement;

/**
 * SeekBar listener for the measurement style editor.
 * mode 0 = line width, mode 1 = fill opacity, other modes = line width with an editor refresh.
 */
public final class MeasurementSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * The editor that owns this listener; its activity supplies the data, the undo snapshot and
     * the refresh calls.
     */
    public final MeasurementStyleEditor host;
    /**
     * Every mode sets this. It is cleared at touch start, and stop refreshes the panel only when
     * the user actually moved the bar.
     */
    public boolean movedByUser;
    /**
     * Fixed at construction; any value other than 0 or 1 takes the default branch.
     */
    public final int mode;

    public MeasurementSeekBarListener(MeasurementStyleEditor host, int mode) {
        this.host = host;
        this.mode = mode;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (mode) {
            case 0: // lineWidth
                // The fromUser check ignores progress set from code, so setting the bar's value
                // programmatically neither writes the style nor marks a move.
                if (fromUser) {
                    movedByUser = true;
                    // Width is clamped to at least 1, so progress 0 gives stroke width 1. With no
                    // manager or no active measurement nothing is written, but the flag is still
                    // set.
                    int width = Math.max(1, progress);
                    MainActivity a = host.activity;
                    Measurement m = a.measurementManager == null ? null : a.measurementManager.getActive();
                    if (m != null) {
                        m.strokeWidth = width;
                        a.persistAndRefreshMeasurementStyle();
                    }
                }
                break;

            case 1: // opacity
                if (fromUser) {
                    movedByUser = true;
                    // Opacity takes the raw progress, and the editor is then refreshed with the
                    // active measurement, which may be null.
                    host.activity.setMeasurementFillOpacity(progress);
                    host.updateStyleEditor(host.activity.measurementManager == null ? null : host.activity.measurementManager.getActive());
                }
                break;

            default:
                if (fromUser) {
                    movedByUser = true;
                    int width = Math.max(1, progress);
                    MainActivity a = host.activity;
                    Measurement m = a.measurementManager == null ? null : a.measurementManager.getActive();
                    if (m != null) {
                        m.strokeWidth = width;
                        a.persistAndRefreshMeasurementStyle();
                    }
                    // The default mode does the same width update as mode 0 and then also
                    // refreshes the editor.
                    host.updateStyleEditor(host.activity.measurementManager == null ? null : host.activity.measurementManager.getActive());
                }
                break;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                movedByUser = false;
                // The snapshot is taken before any change in this drag, even when the bar ends up
                // not moving.
                host.activity.pushUndoSnapshot();
                break;

            case 1:
                movedByUser = false;
                host.activity.pushUndoSnapshot();
                break;

            default:
                movedByUser = false;
                host.activity.pushUndoSnapshot();
                break;
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (mode) {
            case 0:
                // Panel content is rebuilt once per drag, and only when a user move was seen.
                if (movedByUser) {
                    host.activity.updateMeasurementExpandablePanelContent();
                }
                break;

            case 1:
                if (movedByUser) {
                    host.activity.updateMeasurementExpandablePanelContent();
                }
                break;

            default:
                if (movedByUser) {
                    host.activity.updateMeasurementExpandablePanelContent();
                }
                break;
        }
    }
}
