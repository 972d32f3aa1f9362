package com.ixvadex.MapsRuler3Library;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;

import unnamed.Measurement;

/**
 * Layer "show photos on map" toggle listener: flips the per-layer flag (enabling
 * the global flag first when it was off), swaps the check glyph, refreshes the
 * button label, and invalidates the layer's polygon.
 */
public final class LayerPhotoToggleClickListener implements View.OnClickListener
{
    public final MeasurementPhotoPanel panel;
    public final Measurement layer;
    public final TextView label;

    public LayerPhotoToggleClickListener(MeasurementPhotoPanel panel,
                                         Measurement layer, TextView label)
    {
        this.panel = panel;
        this.layer = layer;
        this.label = label;
    }

    @Override
    public void onClick(View v)
    {
        MainActivity activity = panel.activity;
        // With a null layer the click does nothing: no flag, glyph, label or map change.
        if (layer == null)
        {
            return;
        }
        // If the global switch is off, turn it on and opt this layer in;
        // otherwise flip the layer's own flag.
        if (!activity.isShowLayerPhotoThumbnailsOnMap)
        {
            activity.setLayerPhotoThumbnailsOnMapEnabled(true);
            layer.showPhotoThumbnailOnMap = true;
        }
        else
        {
            layer.showPhotoThumbnailOnMap = !layer.showPhotoThumbnailOnMap;
        }
        // This listener must be attached to a LinearLayout. Any other view type throws
        // ClassCastException here.
        LinearLayout container = (LinearLayout) v;
        // The check shows the effective state, so it is on only when both the layer flag and the
        // global switch are on.
        boolean enabled = layer.showPhotoThumbnailOnMap && activity.isShowLayerPhotoThumbnailsOnMap;
        if (container != null && container.getChildCount() != 0)
        {
            // Child 0 is taken to be the check glyph. It is replaced at the same index and keeps
            // the same tag.
            container.removeViewAt(0);
            View mark = panel.createCheckMark(enabled);
            mark.setTag("layer_photo_map_checkbox");
            container.addView(mark, 0);
        }
        // The label depends only on the global switch, not on this layer's flag.
        label.setText(activity.isShowLayerPhotoThumbnailsOnMap
                ? R.string.layer_photo_show_on_map : R.string.layer_photo_show_on_map_global_off);
        activity.mapDrawingManager.invalidatePolyGon(layer);
    }
}
