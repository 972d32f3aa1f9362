/*
 * Handles the three items of a photo tile's popup menu, told apart by offsets from Menu.FIRST: the
 * first opens the photo full screen, the second makes this attachment the layer's cover, and the
 * third removes it from the layer. Set-cover and remove edit the layer's attachment list directly,
 * then rebuild the activity's expandable measurement panel and invalidate the layer's polygon so
 * the map redraws with the new state. Any other item returns false, leaving the click unhandled.
 */
package com.ixvadex.MapsRuler3Library;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.persistence.record.MeasurementAttachment;

import java.util.ArrayList;
import java.util.List;

import unnamed.Measurement;

/**
 * Photo-tile menu item listener. The layer and attachment references drive:
 * open full screen, set-cover, or remove photo (with {@code ensureCover}
 * promotion).
 */
public final class PhotoLayerMenuItemClickListener implements PopupMenu.OnMenuItemClickListener
{
    public final MeasurementPhotoPanel panel;
    public final Measurement layer;
    public final MeasurementAttachment attachment;

    public PhotoLayerMenuItemClickListener(MeasurementPhotoPanel panel,
                                           Measurement layer,
                                           MeasurementAttachment attachment)
    {
        this.panel = panel;
        this.layer = layer;
        this.attachment = attachment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        MainActivity activity = panel.activity;
        if (item.getItemId() == Menu.FIRST)
        {
            if (attachment != null && attachment.getLocalUriPath() != null)
            {
                Intent intent = new Intent(activity,
                        FullscreenPhotoViewer.class);
                // The tapped photo goes in photo_uri and every image of the layer with a local
                // path goes in photo_uri_list, so the viewer can page through the whole set;
                // attachments without a path are skipped.
                intent.putExtra("photo_uri", attachment.getLocalUriPath());
                ArrayList<String> allUris = new ArrayList<>();
                List<MeasurementAttachment> imgs = MeasurementPhotoPanel.collectImageAttachments(layer);
                for (MeasurementAttachment photo : imgs)
                {
                    if (photo != null && photo.getLocalUriPath() != null)
                        allUris.add(photo.getLocalUriPath());
                }
                intent.putStringArrayListExtra("photo_uri_list", allUris);
                activity.startActivity(intent);
            }
            // The click is consumed even when the attachment has no local path, in which case
            // nothing opens.
            return true;
        }
        if (item.getItemId() == Menu.FIRST + 1)
        {
            MeasurementPhotoPanel.setCoverByUuid(layer, attachment.getAttachmentUuid());
            activity.updateMeasurementExpandablePanelContent();
            activity.mapDrawingManager.invalidatePolyGon(layer);
            Toast.makeText(activity,
                    R.string.project_overview_layer_photo_cover_updated,
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        if (item.getItemId() == Menu.FIRST + 2)
        {
            // Cover status must be read before removal, because the "cover" metadata on the
            // removed attachment is the only marker; if it was the cover, ensureCover runs
            // afterwards to promote a replacement from the remaining attachments.
            boolean wasCover = attachment != null
                    && "cover".equals(attachment.getMetadata());
            layer.attachments.remove(attachment);
            if (wasCover)
            {
                MeasurementPhotoPanel.ensureCover(layer);
            }
            activity.updateMeasurementExpandablePanelContent();
            activity.mapDrawingManager.invalidatePolyGon(layer);
            Toast.makeText(activity,
                    R.string.project_overview_photo_removed,
                    Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }
}
