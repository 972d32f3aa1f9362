/*
 * Reads the saved record at the dialog's grid position, sets its name to the trimmed text, writes
 * it back to the same row and then reloads the gallery.
 */
package unnamed;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import com.ixvadex.MapsRuler3Library.GalleryGrid;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

/**
 * OK of the rename dialog: writes the typed name into the row at position and reloads the gallery.
 */
public final class RenameConfirmListener implements DialogInterface.OnClickListener {
    public final GalleryGrid gallery;
    public final int position;
    public final EditText editText;

    public RenameConfirmListener(GalleryGrid gallery, int position, EditText editText) {
        this.gallery = gallery;
        this.position = position;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Cursor cursor = gallery.cursor;
        // No cursor, or a position the cursor cannot reach, leaves everything unchanged.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return;
        }
        long rowId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        MeasurementRecordBundle bundle = gallery.toBundle(rowId, gallery.readSavedObject());
        // A row whose stored object cannot be turned into a bundle is left as it is.
        if (bundle == null) {
            return;
        }
        // Trimming turns "  Lake  " into "Lake", and text of spaces only becomes an empty name.
        bundle.setName(editText.getText().toString().trim());
        PathObjectStore.updateBundle(gallery.dbHolder, bundle, rowId);
        gallery.reloadCursor();
    }
}
