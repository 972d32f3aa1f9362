package unnamed;

import android.view.View;
import android.widget.PopupMenu;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.GalleryGrid;

/**
 * Mode 0 is a tile's menu button: a popup to rename (1), duplicate (2) or delete (3) the row.
 * Mode 1 is the tile itself: the row is opened. The gallery is the clicked view's context.
 */
public final class TileClickListener implements View.OnClickListener {
    public final int position;
    public final int mode;
    public final GalleryGrid.ImageAdapter adapter;

    public TileClickListener(int position, int mode, GalleryGrid.ImageAdapter adapter) {
        this.position = position;
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        GalleryGrid gallery = (GalleryGrid) v.getContext();
        if (mode == 1) {
            gallery.openSavedMeasurement(position);
            return;
        }
        PopupMenu popupMenu = new PopupMenu(gallery, v);
        popupMenu.getMenu().add(0, 1, 0, R.string.context_menu_set_name);
        popupMenu.getMenu().add(0, 2, 1, R.string.record_menu_duplicate);
        popupMenu.getMenu().add(0, 3, 2, R.string.record_menu_delete);
        popupMenu.setOnMenuItemClickListener(new RecordMenuListener(gallery, position));
        popupMenu.show();
    }
}
