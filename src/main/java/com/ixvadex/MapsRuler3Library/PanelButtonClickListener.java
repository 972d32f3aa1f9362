/*
 * Handles a click on a measurement panel button by switching on the id fixed at construction: 0
 * expands the card, 1 opens a description dialog, 2 shows the measurement overview, and any other
 * id opens a rename dialog. Id 1 and the default branch act on the whole project when the panel is
 * in project overview mode, and otherwise on the active measurement.
 */
package com.ixvadex.MapsRuler3Library;

import android.view.View;

import java.util.List;

import unnamed.Measurement;
import unnamed.MeasurementOverviewUiHelper;

/**
 * OnClickListener for the panel buttons (expand, description, overview, rename).
 * Each instance captures a button id at creation time.
 */
public final class PanelButtonClickListener implements View.OnClickListener {
    public final int buttonId;
    public final MeasurementPanelController panel;

    public PanelButtonClickListener(MeasurementPanelController panel, int buttonId) {
        this.buttonId = buttonId;
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        int index;
        switch (buttonId) {
            case 0:
                panel.activity.animateMeasurementCardTo(
                        panel.activity.measurementCardExpandedHeightPx);
                return;
            case 1:
                if (panel.activity.isMeasurementPanelProjectOverviewMode()) {
                    panel.activity.showProjectDescriptionDialog();
                    return;
                }
                // With no measurement manager the index is forced to -1, so a negative index,
                // whether set here or returned by getActiveIndex, opens no dialog.
                index = panel.activity.measurementManager == null
                        ? -1
                        : panel.activity.measurementManager.getActiveIndex();
                if (index >= 0) {
                    panel.activity.showMeasurementDescriptionDialog(index);
                }
                return;
            case 2:
                // Without a manager the overview click does nothing.
                if (panel.activity.measurementManager != null) {
                    MeasurementOverviewUiHelper overviewHelper =
                            panel.activity.getMeasurementOverviewUiHelper();
                    List<Measurement> measurements = panel.activity.measurementManager.getAll();
                    overviewHelper.showOverview(
                            panel.activity.measurementManager.getActiveIndex(),
                            measurements);
                    return;
                }
                return;
            // Every id outside 0 to 2 lands here, so rename is the fallback for any unknown id.
            default:
                if (panel.activity.isMeasurementPanelProjectOverviewMode()) {
                    panel.activity.showProjectTitleDialog();
                    return;
                }
                index = panel.activity.measurementManager == null
                        ? -1
                        : panel.activity.measurementManager.getActiveIndex();
                if (index >= 0) {
                    panel.activity.showRenameMeasurementDialog(index);
                }
        }
    }
}
