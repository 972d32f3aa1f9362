/*
 * One listener class serves two gallery buttons, chosen by mode: 0 closes the gallery, and any
 * other value builds a rounded dark popup of three rows. Picking a row dismisses the popup held in
 * gallery.popupMenu and starts a document picker with that row's request code. For export, the
 * backup JSON is built from the gallery's cursor and stored in gallery.pendingExportJson before
 * the create-document picker opens.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.GalleryGrid;
import com.ixvadex.MapsRuler3Library.backup.MapsRulerBackupJson;
import com.ixvadex.MapsRuler3Library.backup.MapsRulerBackupMapper;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.util.ArrayList;

/**
 * Mode 0 is the gallery's back button. Mode 1 is its "more" button, which opens a popup to import
 * map data (request 13034), export a backup of every row (13031) or restore one (13032). The
 * pickers return to GalleryGrid.onActivityResult.
 */
public final class GalleryButtonListener implements View.OnClickListener {
    public final GalleryGrid gallery;
    public final int mode;

    public GalleryButtonListener(GalleryGrid gallery, int mode) {
        this.gallery = gallery;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        // Every mode other than 0 reaches the popup, not only 1.
        if (mode == 0) {
            gallery.finish();
            return;
        }

        LinearLayout content = new LinearLayout(gallery);
        content.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        // dpToPx scales corner radius, popup width and elevation with screen density.
        background.setCornerRadius(gallery.dpToPx(14));
        // ARGB colour with alpha 0xF0, so the dark background is nearly opaque.
        background.setColor(0xF0232A31);
        content.setBackground(background);

        // Only the import row carries a hint line; the other two pass null as subtitle.
        addRow(content, gallery.getString(R.string.gallery_menu_import_map_data),
                gallery.getString(R.string.gallery_menu_import_map_data_hint), 13034);
        addRow(content, gallery.getString(R.string.gallery_menu_export_backup), null, 13031);
        addRow(content, gallery.getString(R.string.gallery_menu_restore_backup), null, 13032);

        // The final true makes the popup focusable, so it takes key input such as back.
        gallery.popupMenu = new PopupWindow(content, gallery.dpToPx(260),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        gallery.popupMenu.setElevation(gallery.dpToPx(8));
        gallery.popupMenu.showAsDropDown(v);
    }

    private void addRow(LinearLayout content, String title, String subtitle, final int requestCode) {
        LinearLayout row = gallery.createRow(title, subtitle);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // popupMenu is a field shared on the gallery; the row dismisses whatever popup it
                // currently holds before starting the picker.
                if (gallery.popupMenu != null) {
                    gallery.popupMenu.dismiss();
                }
                // requestCode is the final parameter captured by this anonymous listener, so each
                // row keeps its own code.
                startPicker(requestCode);
            }
        });
        content.addView(row);
    }

    private void startPicker(int requestCode) {
        Intent intent;
        // Export serializes all rows before any picker opens; if that throws, the pending JSON is
        // cleared, a toast is shown and no picker starts, so no earlier JSON is left behind.
        if (requestCode == 13031) {
            try {
                gallery.pendingExportJson = MapsRulerBackupJson.toJson(
                        MapsRulerBackupMapper.createBackup(gallery, readAllBundles()));
            } catch (Exception e) {
                gallery.pendingExportJson = null;
                Toast.makeText(gallery, gallery.getString(R.string.toast_backup_export_failed), Toast.LENGTH_LONG).show();
                return;
            }
            // ACTION_CREATE_DOCUMENT asks the user where to create a new file, suggesting the name
            // mapsruler-backup.json.
            intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
            intent.setType("application/json");
            intent.putExtra(Intent.EXTRA_TITLE, "mapsruler-backup.json");
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // Restore (13032) offers only JSON files; import (13034) accepts any type.
            intent.setType(requestCode == 13032 ? "application/json" : "*/*");
        }
        // CATEGORY_OPENABLE limits the choice to documents that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The result comes back to the gallery with this same request code, which tells the three
        // actions apart.
        gallery.startActivityForResult(intent, requestCode);
    }

    /**
     * Every listed row as a bundle; legacy rows are converted on the way.
     */
    private ArrayList<MeasurementRecordBundle> readAllBundles() {
        ArrayList<MeasurementRecordBundle> bundles = new ArrayList<MeasurementRecordBundle>();
        // A null or empty cursor yields an empty list, so an export with no rows still builds a
        // backup.
        Cursor cursor = gallery.cursor;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                // readSavedObject takes no row argument and is called while the cursor sits on
                // this row; rows whose bundle comes back null are left out.
                MeasurementRecordBundle bundle = gallery.toBundle(rowId, gallery.readSavedObject());
                if (bundle != null) {
                    bundles.add(bundle);
                }
            } while (cursor.moveToNext());
        }
        return bundles;
    }
}
