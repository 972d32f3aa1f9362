package unnamed;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.MeasurementPhotoPanel;
import com.ixvadex.MapsRuler3Library.PhotoLayerMenuItemClickListener;
import com.ixvadex.persistence.record.MeasurementAttachment;

/**
 * Clicks on the measurement panel's tiles. Mode 0: a layer tile, item is the measurement's index,
 * which becomes the active one. Other modes: a photo tile, item is its attachment, whose menu
 * opens it full screen, makes it the cover or removes it.
 */
public final class SwitcherClickListener implements View.OnClickListener {
    public final MeasurementPhotoPanel panel;
    public final int mode;
    public final Object item;

    public SwitcherClickListener(MeasurementPhotoPanel panel, int mode, Object item) {
        this.panel = panel;
        this.mode = mode;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = panel.activity;
        if (mode == 0) {
            activity.switchToMeasurement((Integer) item);
            return;
        }
        PopupMenu popupMenu = new PopupMenu(activity, view);
        popupMenu.getMenu().add(0, Menu.FIRST, 0, R.string.photo_open_fullscreen);
        popupMenu.getMenu().add(0, Menu.FIRST + 1, 1, R.string.photo_set_cover);
        popupMenu.getMenu().add(0, Menu.FIRST + 2, 2, R.string.photo_remove);
        popupMenu.setOnMenuItemClickListener(new PhotoLayerMenuItemClickListener(panel,
                activity.getPhotoOwnerMeasurement((MeasurementAttachment) item), (MeasurementAttachment) item));
        popupMenu.show();
    }
}
