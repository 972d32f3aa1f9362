/*
 * Builds and refreshes the style controls for one measurement inside the
 * measurementStyleEditorContainer layout: a row of five colour swatches, then a width label and
 * bar, then an opacity label and bar. updateStyleEditor rebuilds the views only when it is handed
 * a different measurement or finds the container empty. Otherwise it only resets swatch
 * highlights, bar progress, label text and visibility on the views already held in the fields. A
 * null measurement empties the container and hides the scroll view. A swatch click changes the
 * active measurement's colour, saves it, then calls updateStyleEditor again so the highlight moves
 * without a rebuild.
 */
package com.ixvadex.MapsRuler3Library;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;

import unnamed.Measurement;

/**
 * The measurement style editor in the panel: line colour swatches, a line width bar and a fill
 * opacity bar for the active measurement. The views are built once per measurement and then only
 * updated, so a bar being dragged is never replaced.
 */
public final class MeasurementStyleEditor {
    public final MainActivity activity;
    public Measurement shownMeasurement;
    public SeekBar widthBar;
    public SeekBar opacityBar;
    public TextView widthValue;
    public TextView opacityValue;

    public MeasurementStyleEditor(MainActivity activity) {
        this.activity = activity;
    }

    public final void updateStyleEditor(Measurement measurement) {
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.measurementStyleEditorContainer);
        if (measurement == null) {
            container.removeAllViews();
            shownMeasurement = null;
            activity.measurementStyleEditorScrollView.setVisibility(View.GONE);
            return;
        }
        // A rebuild needs a new measurement or an empty container; the same measurement with views
        // present falls through to the refresh steps below.
        if (measurement != shownMeasurement || container.getChildCount() == 0) {
            shownMeasurement = measurement;
            container.removeAllViews();
            LinearLayout swatches = new LinearLayout(activity);
            swatches.setOrientation(LinearLayout.HORIZONTAL);
            // Five swatches, one for each of colour indices 0 to 4 from MeasurementManager.
            for (int i = 0; i < 5; i++) {
                final int color = MeasurementManager.getColorForIndex(i);
                View swatch = new View(activity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.dpToPx(28), activity.dpToPx(28));
                params.rightMargin = activity.dpToPx(8);
                swatch.setLayoutParams(params);
                GradientDrawable dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(color);
                swatch.setBackground(dot);
                // The colour is kept as the tag so the highlight loop below can compare it with
                // lineColor.
                swatch.setTag(color);
                activity.attachPressFeedback(swatch, 0.9f);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Measurement active = activity.measurementManager.getActive();
                        if (active != null) {
                            // The snapshot is taken before lineColor changes, so an undo brings
                            // back the earlier colour.
                            activity.pushUndoSnapshot();
                            active.lineColor = color;
                            activity.persistAndRefreshMeasurementStyle();
                            // This calls updateStyleEditor with the same measurement that is
                            // shown, so it only moves the highlight.
                            updateStyleEditor(active);
                            activity.updateMeasurementExpandablePanelContent();
                        }
                    }
                });
                swatches.addView(swatch);
            }
            container.addView(swatches);
            widthValue = addLabel(container);
            widthBar = new SeekBar(activity);
            // Width progress runs from 0 to 30 and is used directly as the width number shown in
            // the label.
            widthBar.setMax(30);
            widthBar.setOnSeekBarChangeListener(new MeasurementSeekBarListener(this, 2));
            container.addView(widthBar);
            opacityValue = addLabel(container);
            opacityBar = new SeekBar(activity);
            // 0 to 255 is the range of the fill colour's alpha byte, so progress and alpha match
            // one to one.
            opacityBar.setMax(255);
            opacityBar.setOnSeekBarChangeListener(new MeasurementSeekBarListener(this, 1));
            container.addView(opacityBar);
            activity.measurementStyleEditorScrollView.post(new ScrollRunnable(1, this));
        }
        // Child 0 is always the swatch row, because the build step adds it first.
        for (int i = 0; i < ((LinearLayout) container.getChildAt(0)).getChildCount(); i++) {
            View swatch = ((LinearLayout) container.getChildAt(0)).getChildAt(i);
            // The swatch matching lineColor is drawn fully opaque and the others at 0.45 alpha; if
            // no swatch matches, all of them are dimmed.
            swatch.setAlpha(((Integer) swatch.getTag()) == measurement.lineColor ? 1.0f : 0.45f);
        }
        // A strokeWidth of zero or less falls back to the line_yellow dimension in pixels. A width
        // of 7.6 rounds to 8.
        int width = Math.round(measurement.strokeWidth > 0 ? measurement.strokeWidth : activity.getResources().getDimension(R.dimen.line_yellow));
        widthBar.setProgress(width);
        widthValue.setText(activity.getString(R.string.style_line_width, width));
        int opacity = Color.alpha(measurement.fillColor);
        opacityBar.setProgress(opacity);
        // Alpha is shown as a percent: 128 gives 128 × 100 / 255 = 50.2, which rounds to 50.
        opacityValue.setText(activity.getString(R.string.style_fill_opacity, Math.round(opacity * 100 / 255f)));
        // The fill opacity applies to areas only.
        opacityBar.setVisibility(measurement.isPolygon ? View.VISIBLE : View.GONE);
        // The label shares the bar's visibility, so both hide together for lines.
        opacityValue.setVisibility(opacityBar.getVisibility());
    }

    /**
     * Each label is added to the container before its bar, so every label sits above its bar.
     */
    private TextView addLabel(LinearLayout container) {
        TextView label = new TextView(activity);
        label.setTextColor(Color.argb(230, 255, 255, 255));
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        label.setPadding(0, activity.dpToPx(8), 0, 0);
        container.addView(label);
        return label;
    }
}
