/*
 * Handles the popup menu for one gallery record, which is identified by its cursor position. Item
 * 1 opens a rename dialog prefilled with the record's current name. Item 2 saves a copy of the
 * record under a unique name. Item 3 deletes the record's row from the path object table. Each of
 * these actions first moves the gallery's shared cursor to the record. Any other item returns
 * false; the three handled items return true even when the cursor is missing.
 */
package unnamed;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.MapsRuler3Library.GalleryGrid;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

public final class RecordMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final GalleryGrid gallery;
    /**
     * Row index into the gallery's cursor, fixed at construction and used to reposition the cursor
     * for every action.
     */
    public final int position;

    public RecordMenuListener(GalleryGrid gallery, int position) {
        this.gallery = gallery;
        this.position = position;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        GalleryGrid measurementGalleryActivity = this.gallery;
        int i = this.position;
        if (menuItem.getItemId() == 1) {
            Cursor cursor = measurementGalleryActivity.cursor;
            if (cursor != null) {
                // The cursor is moved to the record before it is read, because the read takes no
                // position argument.
                cursor.moveToPosition(i);
                Object savedObject = measurementGalleryActivity.readSavedObject();
                EditText editText = new EditText(measurementGalleryActivity);
                editText.setText(measurementGalleryActivity.describeObject(savedObject));
                // Places the caret at the end of the prefilled name.
                editText.setSelection(editText.getText().length());
                // The rename runs only when OK is pressed, through RenameConfirmListener with this
                // position and the text field; Cancel just closes the dialog.
                new AlertDialog.Builder(measurementGalleryActivity).setTitle(R.string.context_menu_set_name).setView(editText)
                        .setPositiveButton(android.R.string.ok, new RenameConfirmListener(measurementGalleryActivity, i, editText))
                        .setNegativeButton(android.R.string.cancel, null).show();
                return true;
            }
        } else {
            // Numbering for repeated copies starts at 2, because the first copy carries the suffix
            // without a number.
            int copyNumber = 2;
            if (menuItem.getItemId() == 2) {
                Cursor cursor = measurementGalleryActivity.cursor;
                if (cursor != null && cursor.moveToPosition(i)) {
                    Cursor rowCursor = measurementGalleryActivity.cursor;
                    // The row id comes from the "_id" column; getColumnIndexOrThrow fails if that
                    // column is absent.
                    long id = rowCursor.getLong(rowCursor.getColumnIndexOrThrow("_id"));
                    Object savedObject = measurementGalleryActivity.readSavedObject();
                    MeasurementRecordBundle mRecordBundle = measurementGalleryActivity.toBundle(id, savedObject);
                    if (mRecordBundle != null) {
                        // serialize and read back to get an independent copy of the record
                        MeasurementRecordBundle recordCopy = PathObjectStore.deserialize(Base64.encodeToString(PathObjectStore.serialize(mRecordBundle), 0));
                        // If the round trip yields null, no copy is saved and the method still
                        // returns true.
                        if (recordCopy != null) {
                            String name = measurementGalleryActivity.describeObject(savedObject);
                            String baseName;
                            if (name == null) {
                                baseName = "";
                            } else {
                                // Because the name is trimmed, a name made only of spaces counts
                                // as empty and the copy gets the default record name.
                                baseName = name.trim();
                            }
                            String copyName;
                            if (!baseName.isEmpty()) {
                                copyName = StringUtils.concat(baseName, " ")
                                        .append(measurementGalleryActivity.getString(R.string.measurement_copy_suffix)).toString();
                                // append a number until no saved record has the same name
                                while (!copyName.trim().isEmpty()) {
                                    // With base name N and suffix S, the candidates are "N S",
                                    // then "N S 2", "N S 3" and so on, until no row's name matches
                                    // ignoring case.
                                    Cursor searchCursor = measurementGalleryActivity.cursor;
                                    if (searchCursor == null) {
                                        // Without a cursor the current candidate is used with no
                                        // further checks.
                                        break;
                                    }
                                    // Saves the current position so it can be restored after the
                                    // scan, which moves the shared cursor.
                                    int position2 = searchCursor.getPosition();
                                    boolean nameTaken = false;
                                    try {
                                        if (measurementGalleryActivity.cursor.moveToFirst()) {
                                            do {
                                                if (copyName.equalsIgnoreCase(measurementGalleryActivity.describeObject(measurementGalleryActivity.readSavedObject()))) {
                                                    nameTaken = true;
                                                    break;
                                                }
                                            } while (measurementGalleryActivity.cursor.moveToNext());
                                        }
                                    } finally {
                                        // A negative saved position, before the first row, is not
                                        // restored.
                                        if (position2 >= 0) {
                                            measurementGalleryActivity.cursor.moveToPosition(position2);
                                        }
                                    }
                                    if (!nameTaken) {
                                        break;
                                    }
                                    copyName = StringUtils.concat(baseName, " ")
                                            .append(measurementGalleryActivity.getString(R.string.measurement_copy_suffix))
                                            .append(" ").append(copyNumber).toString();
                                    copyNumber++;
                                }
                            } else {
                                copyName = measurementGalleryActivity.getString(R.string.gallery_default_record_name);
                            }
                            recordCopy.setName(copyName);
                            // After saving, the cursor is reloaded so it includes the new row.
                            PathObjectStore.saveBundle(measurementGalleryActivity, recordCopy, 0L);
                            measurementGalleryActivity.reloadCursor();
                            return true;
                        }
                    }
                }
            } else {
                // Item ids other than 1, 2 and 3 return false, leaving the click unhandled.
                if (menuItem.getItemId() != 3) {
                    return false;
                }
                Cursor cursor = measurementGalleryActivity.cursor;
                if (cursor != null) {
                    cursor.moveToPosition(i);
                    Cursor rowCursor = measurementGalleryActivity.cursor;
                    long l = rowCursor.getLong(rowCursor.getColumnIndexOrThrow("_id"));
                    ((SQLiteDatabase) measurementGalleryActivity.dbHolder.database).delete("pathobjecttable", "_id=" + l, null);
                    measurementGalleryActivity.reloadCursor();
                    return true;
                }
            }
        }
        return true;
    }
}
