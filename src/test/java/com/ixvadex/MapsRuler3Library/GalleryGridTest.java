/*
 * Robolectric tests of the gallery screen that lists saved measurement records. They cover
 * importing map files, refusing malformed ones, exporting and re-importing a backup, the per-tile
 * rename, duplicate and delete menu, and returning a tapped record to the caller. Request codes
 * 13034, 13031 and 13032 are passed straight to onActivityResult with a file or content Uri, as a
 * picker would return them. The helpers read a row by moving gallery.cursor and calling
 * readSavedObject. summary reduces a record to its name and each measurement's point count, so
 * whole records can be compared as strings.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.PathObject;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;
import com.ixvadex.persistence.record.TrackPoint;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import unnamed.PathObjectStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GalleryGridTest {

    private GalleryGrid gallery;

    @Before
    public void setUp() {
        // A fresh activity is built for each test, and every row a test checks comes from imports
        // made inside that test.
        gallery = Robolectric.buildActivity(GalleryGrid.class).setup().get();
    }

    @Test
    public void importsEachSampleFileAsOneListedRecord() throws Exception {
        assertEquals(View.VISIBLE, gallery.emptyStateView.getVisibility());
        String[] files = {"sample.kml", "sample.kmz", "sample.gpx", "sample.geojson", "sample-shapefile.zip"};
        Robolectric.setupContentProvider(PickedFileProvider.class, "picked");
        for (String file : files) {
            // The GPX is picked as a device hands it over: a content Uri its provider opens.
            importUri(file.endsWith(".gpx") ? Uri.parse("content://picked" + copyResource(file).getPath())
                    : Uri.fromFile(copyResource(file)));
            assertEquals("Map data imported", ShadowToast.getTextOfLatestToast());
        }

        // Rows are listed newest first. Since the files were imported as kml, kmz, gpx, geojson
        // and shapefile, position 0 is the shapefile and positions 3 and 4 are the KMZ and the
        // KML.
        assertEquals(5, gallery.gridView.getAdapter().getCount());
        assertEquals(View.GONE, gallery.emptyStateView.getVisibility());
        View tile = gallery.gridView.getAdapter().getView(0, null, gallery.gridView);
        assertEquals("sample-shapefile", ((TextView) tile.findViewById(com.ixvadex.MapsRuler2Pro.R.id.grid_item_label)).getText());
        assertEquals("5 measurements", ((TextView) tile.findViewById(com.ixvadex.MapsRuler2Pro.R.id.grid_item_meta)).getText());
        // Newest first
        assertEquals("sample-shapefile: Parcel \u00dc1 4, Imported polygon 3 (1/2) 3, Imported polygon 3 (2/2) 3,"
                + " P one 1, P two 1", summary(0));
        // Each part of a multi-part feature becomes its own measurement, named with (k/n). So
        // Multi D yields two lines of two points each.
        assertEquals("GeoJSON sample: Point A 1, Line B 3, Polygon C 4, Multi D (1/2) 2, Multi D (2/2) 2,"
                + " MultiPoly E (1/2) 3, MultiPoly E (2/2) 3", summary(1));
        assertEquals("GPX sample: Waypoint 1 1, Route A 2, Hike 2, Hike (2) 2", summary(2));
        assertEquals("KML sample: Walk 3, Field 4, Pin 1", summary(3));
        // The KML and its zipped KMZ form give identical summaries; only the stored source format
        // tells them apart.
        assertEquals(summary(3), summary(4));
        assertEquals("kmz", bundleAt(3).getSourceFormat());
        // The shared style's width reaches "Walk"; GeoJSON's outlineEnabled 1 means on.
        assertEquals(3f, bundleAt(3).getMeasurements().get(0).getMapStyle().getStrokeWidth(), 0f);
        assertTrue(bundleAt(1).getMeasurements().get(2).getMapStyle().isOutlineEnabled());
    }

    @Test
    public void malformedOrUnclaimedFilesAreRefused() throws Exception {
        // Neither file yields a record: each shows the failure message, and the list stays empty.
        importFile("html-description.kml");
        assertEquals("Could not import map data", ShadowToast.getTextOfLatestToast());
        importFile("plain.json");
        assertEquals("Could not import map data", ShadowToast.getTextOfLatestToast());
        assertEquals(0, gallery.cursor.getCount());
        assertEquals(View.VISIBLE, gallery.emptyStateView.getVisibility());
    }

    @Test
    public void backupOfThreeRecordsRestoresAsThree() throws Exception {
        importFile("sample.kml");
        importFile("sample.gpx");
        importFile("sample-shapefile.zip");
        // The shapefile record is the newest here, so its row id is the highest one before the
        // restore. Restored rows are later told apart by having a larger id.
        MeasurementRecordBundle shapes = bundleAt(0);
        long lastRowId = rowIdAt(0);
        // A recorded GPS track point holds NaN fields, which the backup must still write.
        MeasurementRecordBundle gpx = bundleAt(1);
        // Measurement 3 of the GPX record gets a single new TrackPoint whose fields, apart from
        // latitude and longitude, stay at their unknown markers. updateBundle writes it back to
        // its row before the cursor is reloaded.
        gpx.getMeasurements().get(3).setTrackPoints(new ArrayList<TrackPoint>());
        gpx.getMeasurements().get(3).getTrackPoints().add(new TrackPoint(41.0, 29.0));
        PathObjectStore.updateBundle(gallery.dbHolder, gpx, rowIdAt(1));
        gallery.reloadCursor();
        // The summaries are taken after that update, so the restored copies are compared with
        // exactly what was backed up.
        String[] before = {summary(0), summary(1), summary(2)};

        gallery.findViewById(com.ixvadex.MapsRuler2Pro.R.id.buttonGalleryMore).performClick();
        LinearLayout rows = (LinearLayout) gallery.popupMenu.getContentView();
        // Row 1 of the More popup is the one that starts the backup export request.
        rows.getChildAt(1).performClick();
        assertEquals(13031, shadowOf(gallery).getNextStartedActivityForResult().requestCode);
        File backup = new File(gallery.getCacheDir(), "backup.json");
        // Answering 13031 with a Uri whose output stream the shadow resolver holds writes the
        // backup into backup.json.
        gallery.onActivityResult(13031, Activity.RESULT_OK, new Intent().setData(writableUri(backup)));
        assertEquals("Backup exported", ShadowToast.getTextOfLatestToast());

        // Reading the same file back through 13032 adds three new rows, which doubles the list to
        // six.
        gallery.onActivityResult(13032, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup)));
        assertEquals("3 records imported", ShadowToast.getTextOfLatestToast());
        assertEquals(6, gallery.cursor.getCount());
        ArrayList<String> restored = new ArrayList<String>();
        for (int i = 0; i < 6; i++) {
            restored.add(summary(i));
        }
        // Each original summary must occur exactly twice among the six rows: once as the original
        // and once as its restored copy.
        for (String record : before) {
            assertEquals(record, 2, java.util.Collections.frequency(restored, record));
        }
        // Each measurement gets its own uuid and track points back, also where feature ids repeat
        // (the shapefile's two-part record, record 1 of each of its layers).
        MeasurementRecordBundle restoredGpx = null;
        MeasurementRecordBundle restoredShapes = null;
        // Only rows with an id above lastRowId are restored copies; the record name then picks out
        // the GPX copy and the shapefile copy.
        for (int i = 0; i < 6; i++) {
            if (rowIdAt(i) > lastRowId && "GPX sample".equals(bundleAt(i).getName())) {
                restoredGpx = bundleAt(i);
            } else if (rowIdAt(i) > lastRowId && "sample-shapefile".equals(bundleAt(i).getName())) {
                restoredShapes = bundleAt(i);
            }
        }
        assertNotNull(restoredGpx);
        for (int i = 0; i < 4; i++) {
            assertEquals(gpx.getMeasurements().get(i).getMeasurementUuid(),
                    restoredGpx.getMeasurements().get(i).getMeasurementUuid());
        }
        for (int i = 0; i < 5; i++) {
            assertEquals(shapes.getMeasurements().get(i).getMeasurementUuid(),
                    restoredShapes.getMeasurements().get(i).getMeasurementUuid());
        }
        // The one added track point survives the round trip, and measurement 2, which had none,
        // comes back with an empty list.
        assertEquals(1, restoredGpx.getMeasurements().get(3).getTrackPoints().size());
        assertTrue(restoredGpx.getMeasurements().get(2).getTrackPoints().isEmpty());

        // A backup written elsewhere: its note reaches "Area" only, its map state every measurement.
        gallery.onActivityResult(13032, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copyResource("sample-backup.json"))));
        // The record read from sample-backup.json is now the newest row, so position 0 holds it.
        assertEquals("Backup sample: Line 2, Area 3", summary(0));
        MeasurementRecord area = bundleAt(0).getMeasurements().get(1);
        assertEquals("4d864d0e-38bf-466d-a12d-ccd65f113dff", area.getMeasurementUuid());
        assertEquals("hello", area.getAttachments().get(0).getText());
        assertTrue(bundleAt(0).getMeasurements().get(0).getAttachments().isEmpty());
        assertEquals(4, area.getMapType());
    }

    @Test
    public void recordMenuRenamesDuplicatesAndDeletes() throws Exception {
        importFile("sample.gpx");

        // Item 1 is rename. The dialog's EditText gets the new name and the positive button
        // confirms it. Idling the main looper then runs whatever the click queued before the row
        // is read.
        openRecordMenu(0, 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Trip", bundleAt(0).getName());

        // Duplicating row 0 puts Trip copy on top, which leaves the original Trip at row 1. Its
        // duplicate is named Trip copy 2 because Trip copy already exists, so the rows become Trip
        // copy 2, Trip copy, Trip.
        openRecordMenu(0, 2);
        openRecordMenu(1, 2);
        assertEquals(3, gallery.cursor.getCount());
        assertEquals("Trip copy 2", bundleAt(0).getName());
        assertEquals("Trip copy", bundleAt(1).getName());
        // The duplicate keeps all four GPX measurements.
        assertEquals(4, bundleAt(0).getMeasurements().size());

        // Deleting row 0 removes Trip copy 2, leaving two rows with Trip copy on top.
        openRecordMenu(0, 3);
        assertEquals(2, gallery.cursor.getCount());
        assertEquals("Trip copy", bundleAt(0).getName());
    }

    @Test
    public void tappedRecordReturnsToTheMainScreen() throws Exception {
        importFile("sample.kml");
        // A row saved by the older app holds a PathObject; opening it converts and rewrites it.
        ContentValues legacy = new ContentValues();
        // The legacy row holds a three-point PathObject, Java-serialized into the pathobject
        // column. It is inserted straight into pathobjecttable rather than saved through the
        // gallery.
        legacy.put("pathobject", javaSerialized(new PathObject("Old walk", new int[]{41000000, 41001000, 41002000},
                new int[]{29000000, 29001000, 29002000}, 0f, 0f, 41000000, 29000000, 14f, new int[]{3}, 1)));
        ((SQLiteDatabase) gallery.dbHolder.database).insert("pathobjecttable", null, legacy);
        gallery.reloadCursor();
        // The legacy row is listed at position 1, and describeObject still reads its name.
        assertEquals("Old walk", gallery.describeObject(readAt(1)));
        long rowId = rowIdAt(1);
        View tile = gallery.gridView.getAdapter().getView(1, null, gallery.gridView);
        // Tapping the tile body finishes the gallery with RESULT_OK. The result extras carry the
        // row id and the converted record as a Base64 string.
        tile.findViewById(com.ixvadex.MapsRuler2Pro.R.id.linearLayoutItemGeneral).performClick();

        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(rowId, result.getLongExtra("rowIdOFPathObject", 0L));
        MeasurementRecordBundle opened = PathObjectStore.deserialize(result.getStringExtra("selectedBundleBase64"));
        assertEquals("Old walk", opened.getName());
        assertEquals(3, opened.getMeasurements().get(0).getMapGeometry().getPoints().size());
        gallery.reloadCursor();
        // After the reload, both rows read back as MeasurementRecordBundle, so opening the legacy
        // row rewrote it in the new form.
        assertTrue(readAt(0) instanceof MeasurementRecordBundle && readAt(1) instanceof MeasurementRecordBundle);
    }

    /**
     * Opens the menu of the tile at position and picks the item with id.
     */
    private void openRecordMenu(int position, int id) {
        // Item ids are 1 for rename, 2 for duplicate and 3 for delete, as in the popup
        // TileClickListener builds. performIdentifierAction runs the item's click listener without
        // the menu being shown.
        View tile = gallery.gridView.getAdapter().getView(position, null, gallery.gridView);
        tile.findViewById(com.ixvadex.MapsRuler2Pro.R.id.imageButtonMenu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(id, 0);
    }

    /**
     * A file Uri the resolver can write to, as a document picker's result would be.
     */
    private Uri writableUri(File file) throws Exception {
        Uri uri = Uri.fromFile(file);
        // Registers an output stream for this Uri, so that writing to it through the shadow
        // resolver goes into the file.
        shadowOf(gallery.getContentResolver()).registerOutputStream(uri, new FileOutputStream(file));
        return uri;
    }

    private void importFile(String name) throws Exception {
        importUri(Uri.fromFile(copyResource(name)));
    }

    private File copyResource(String name) throws Exception {
        File file = new File(gallery.getCacheDir(), name);
        // Samples come from the test classpath under /samples/. They are copied to the cache
        // directory in 4096-byte chunks so that imports read a real file.
        try (InputStream in = getClass().getResourceAsStream("/samples/" + name);
             FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file;
    }

    private void importUri(Uri uri) {
        // 13034 is the request code under which the gallery imports map data.
        gallery.onActivityResult(13034, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private long rowIdAt(int position) {
        Cursor cursor = gallery.cursor;
        // The cursor is shared with the gallery, so this also moves the gallery's current row.
        cursor.moveToPosition(position);
        return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }

    private Object readAt(int position) {
        gallery.cursor.moveToPosition(position);
        // readSavedObject reads whichever row the cursor is on, so the move must come first. The
        // object it returns may be a legacy PathObject rather than a bundle.
        return gallery.readSavedObject();
    }

    private MeasurementRecordBundle bundleAt(int position) {
        return (MeasurementRecordBundle) readAt(position);
    }

    private static byte[] javaSerialized(Object object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }

    /**
     * "Record: name points, ..." for the row at position.
     */
    private String summary(int position) {
        MeasurementRecordBundle bundle = bundleAt(position);
        StringBuilder text = new StringBuilder(bundle.getName()).append(":");
        for (MeasurementRecord measurement : bundle.getMeasurements()) {
            // One space follows the colon, and ", " separates the measurements. For example, Walk,
            // Field and Pin with 3, 4 and 1 points give KML sample: Walk 3, Field 4, Pin 1.
            text.append(text.charAt(text.length() - 1) == ':' ? " " : ", ")
                    .append(measurement.getName()).append(' ')
                    .append(measurement.getMapGeometry().getPoints().size());
        }
        return text.toString();
    }

    /**
     * A document provider as a picker's result: it opens the file at the Uri's path.
     */
    public static class PickedFileProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file at the Uri's path read-only; every other method of this provider
            // returns null or 0.
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
