package unnamed;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.ixvadex.MapsRuler3Library.MainActivity;
import com.ixvadex.MapsRuler3Library.MeasurementPhotoPanel;

/**
 * Menu of the measurement panel. Mode 1 is the photo source menu: item 1 takes a photo with the
 * camera, item 2 picks an image; the result comes back to MainActivity.onActivityResult.
 */
public final class SwitcherMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final MeasurementPhotoPanel panel;

    public SwitcherMenuItemListener(int mode, MeasurementPhotoPanel panel) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (mode != 1) {
            return false;
        }
        if (item.getItemId() == 1) {
            panel.activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                    MainActivity.REQUEST_CODE_PHOTO_CAMERA);
            return true;
        }
        if (item.getItemId() == 2) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            panel.activity.startActivityForResult(intent, MainActivity.REQUEST_CODE_PHOTO_PICK);
            return true;
        }
        return false;
    }
}
