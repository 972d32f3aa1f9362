/*
 * Exercises MainActivity's measurement panel end to end. It feeds in synthetic map taps, button
 * clicks, dialog answers and activity results, then checks the activity's fields, the panel's
 * views and the map host's marker list. Each test gets a freshly set-up activity. Every helper
 * ends by advancing the main looper one second, so that posted and delayed work has finished
 * before the next assertion. measureTwo builds the shared fixture: two taps in a first
 * measurement, then two more in a second one started from the More dialog. The save, restore and
 * autosave tests reuse it.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.internal.MapsHost;
import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.maps.CameraUpdateFactoryMR;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The measurement panel's jobs on the main screen: several measurements, the style editor,
 * photos, saved records, recent sessions, sharing and export.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementPanelTest {

    /**
     * The controller is kept, not just the activity, so a test can drive lifecycle steps such as
     * pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        // idleFor moves the paused looper's clock forward one second, running delayed tasks due by
        // then as well as those already queued.
        shadowOf(Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    private void tap(float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Sends a down and an up at the same point, 50 ms apart, straight to the map view, so the
        // map handles them as a single tap.
        activity.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.mMapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Opens the main menu and presses the row titled title.
     */
    private void clickMenuRow(String title) {
        // Opens the menu overlay first, because its content view is read below.
        click(R.id.buttonMenu);
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText matches any text that contains the title, ignoring case, so "Save"
        // also finds "Saved measurements"; the exact comparison below keeps only the intended row.
        activity.measureMenuViews.overlayPopup.getContentView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View text : found) {
            if (title.contentEquals(((TextView) text).getText())) {
                ((View) text.getParent()).performClick();
            }
        }
        idle();
    }

    private void answerDialog(String text) {
        // Expects the newest dialog's custom view to be an EditText; the positive button confirms
        // the typed value.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private LinearLayout layers() {
        // The layer list holds one row per measurement, in manager order.
        return (LinearLayout) activity.findViewById(R.id.measurementPanelProjectLayersContainer);
    }

    private void measureTwo() {
        tap(100, 100);
        tap(300, 400);
        click(R.id.buttonMeasurementPanelMore);
        // The neutral button of the More dialog starts a second measurement. It becomes active at
        // index 1 and receives the next two taps.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        tap(200, 200);
        tap(200, 600);
    }

    @Test
    public void severalMeasurementsAreAddedSwitchedNamedDescribedHiddenAndDeleted() {
        measureTwo();
        assertEquals(2, layers().getChildCount());
        assertEquals(1, activity.measurementManager.getActiveIndex());

        // Clicking a layer row makes that measurement active.
        layers().getChildAt(0).performClick();
        idle();
        assertEquals(0, activity.measurementManager.getActiveIndex());

        click(R.id.buttonMeasurementPanelRename);
        answerDialog("Road");
        click(R.id.buttonMeasurementPanelLabel);
        answerDialog("Gravel track");
        // Child 1 of a layer row is the name text, so the rename shows there.
        assertEquals("Road", ((TextView) ((ViewGroup) layers().getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("Gravel track", activity.textViewMeasurementPanelDetailBody.getText().toString());

        // The chip toggles visibility, and its label then offers the show action.
        click(R.id.textViewMeasurementPanelVisibilityChip);
        assertFalse(activity.measurementManager.getAll().get(0).visible);
        assertEquals(activity.getString(R.string.measurement_show), activity.textViewMeasurementPanelVisibilityChip.getText().toString());

        click(R.id.buttonMeasurementPanelMore);
        AlertDialog overview = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog view's first child holds one row per measurement. Child 3 of a row deletes
        // it, so removing row 1 leaves only "Road" at index 0.
        ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(overview).getView()).getChildAt(0);
        ((ViewGroup) rows.getChildAt(1)).getChildAt(3).performClick();
        idle();
        assertEquals(1, layers().getChildCount());
        assertEquals("Road", activity.getMeasurementDisplayName(0));
    }

    @Test
    public void styleEditorSetsColourWidthAndFillOpacity() {
        tap(100, 100);
        tap(300, 400);
        click(R.id.buttonMeasurementPanelStyle);
        assertEquals(View.VISIBLE, activity.measurementStyleEditorScrollView.getVisibility());
        LinearLayout editor = (LinearLayout) activity.findViewById(R.id.measurementStyleEditorContainer);
        ((ViewGroup) editor.getChildAt(0)).getChildAt(3).performClick();
        assertEquals(MeasurementManager.getColorForIndex(3), activity.measurementManager.getActive().lineColor);

        SeekBar width = (SeekBar) editor.getChildAt(2);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(width).getOnSeekBarChangeListener();
        // Calls the whole start, change and stop sequence on the listener, as a real drag would,
        // and passes fromUser true.
        listener.onStartTrackingTouch(width);
        listener.onProgressChanged(width, 12, true);
        listener.onStopTrackingTouch(width);
        assertEquals(12f, activity.measurementManager.getActive().strokeWidth, 0f);
        assertEquals(activity.getString(R.string.style_line_width, 12), ((TextView) editor.getChildAt(1)).getText().toString());
        // The duplicate becomes active and carries the width of 12 over.
        click(R.id.buttonMeasurementPanelDuplicate);
        assertEquals(12f, activity.measurementManager.getActive().strokeWidth, 0f);

        SeekBar opacity = (SeekBar) editor.getChildAt(4);
        // Only onProgressChanged is called here, so the fill alpha must change without a stop
        // event; progress 128 becomes alpha 128.
        shadowOf(opacity).getOnSeekBarChangeListener().onProgressChanged(opacity, 128, true);
        assertEquals(128, Color.alpha(activity.measurementManager.getActive().fillColor));
    }

    @Test
    public void pickedImageBecomesCoverPhotoShownOnTheMapAndOpensFullScreen() throws Exception {
        // Photo thumbnails show on areas at zoom 14 or closer.
        activity.getMap().moveCamera(CameraUpdateFactoryMR.zoomTo(16f));
        // Three taps in measurement mode form an area, which can carry a photo thumbnail on the
        // map.
        activity.setMeasurementMode(true);
        tap(40, 100);
        tap(280, 120);
        tap(160, 400);
        // Marker count before the photo, used as the baseline for the thumbnail's single extra
        // marker.
        int markers = MapsHost.lastMap().markers().size();
        File png = new File(activity.getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40x30 PNG in the files directory stands as the user's picked image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(R.id.buttonMeasurementPanelPhoto);
        PopupMenu source = ShadowPopupMenu.getLatestPopupMenu();
        // Menu item id 2 is the option that opens the document picker, as the ACTION_OPEN_DOCUMENT
        // check confirms.
        shadowOf(source).getOnMenuItemClickListener().onMenuItemClick(source.getMenu().findItem(2));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();

        // The first picked image is tagged "cover" in its attachment metadata.
        assertEquals("cover", activity.measurementManager.getActive().attachments.get(0).getMetadata());
        ViewGroup photos = (ViewGroup) activity.findViewById(R.id.measurementPanelProjectPhotosContainer);
        assertEquals(1, photos.getChildCount());
        assertEquals(markers + 1, MapsHost.lastMap().markers().size());

        ViewGroup toggleHost = (ViewGroup) activity.findViewById(R.id.measurementPanelLayerPhotoMapToggleHost);
        // The toggle hides the thumbnail, so the marker count falls back to the baseline.
        toggleHost.getChildAt(0).performClick();
        assertFalse(activity.measurementManager.getActive().showPhotoThumbnailOnMap);
        assertEquals(markers, MapsHost.lastMap().markers().size());

        photos.getChildAt(0).performClick();
        PopupMenu tileMenu = ShadowPopupMenu.getLatestPopupMenu();
        // The tile menu's first item opens the full-screen viewer, which gets the image URI as the
        // "photo_uri" string extra.
        shadowOf(tileMenu).getOnMenuItemClickListener().onMenuItemClick(tileMenu.getMenu().getItem(0));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullscreenPhotoViewer.class.getName(), viewer.getComponent().getClassName());
        assertEquals(Uri.fromFile(png).toString(), viewer.getStringExtra("photo_uri"));

        // Deleting the measurement takes its thumbnail off the map with its points.
        toggleHost.getChildAt(0).performClick();
        assertEquals(markers + 1, MapsHost.lastMap().markers().size());
        click(R.id.buttonMeasurementPanelMore);
        ViewGroup rows = (ViewGroup) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(0);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(3).performClick();
        idle();
        // No markers remain, so the thumbnail is removed along with the point markers.
        assertEquals(0, MapsHost.lastMap().markers().size());
    }

    @Test
    public void recordIsSavedAndReopenedFromTheGallery() {
        measureTwo();
        // Saving writes the project to storage; a positive row id shows the record was stored and
        // is now the open one.
        clickMenuRow("Save");
        long rowId = activity.currentOpenedRecordRowId;
        assertTrue(rowId > 0L);

        click(R.id.buttonMeasurementPanelMore);
        // Starts a third measurement after saving, so getting exactly two back below shows that
        // the reopened record's contents replaced the three live ones.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        clickMenuRow("Saved measurements");
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The gallery is built from the exact intent the activity started for a result, so it sees
        // the same extras.
        GalleryGrid grid = Robolectric.buildActivity(GalleryGrid.class, gallery).setup().get();
        // The map's snapshot, scaled down, is the record's tile.
        ImageView tile = (ImageView) grid.gridView.getAdapter().getView(0, null, grid.gridView).findViewById(R.id.grid_item_image);
        // The tile bitmap is the map snapshot scaled to a width of 256 px.
        assertEquals(256, ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth());
        grid.openSavedMeasurement(0);
        // Passes the gallery's result intent back to MainActivity as the gallery's reply.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        idle();
        assertEquals(2, activity.measurementManager.size());
        assertEquals(rowId, activity.currentOpenedRecordRowId);
    }

    @Test
    public void autosaveWrittenOnPauseIsListedAndRestored() {
        measureTwo();
        // Pausing writes the autosave; resuming returns the activity to the state the menu needs.
        controller.pause().resume();
        idle();
        clickMenuRow("Delete all points");
        assertTrue(activity.measurementManager.getActive().points.isEmpty());

        clickMenuRow("Recent sessions");
        AlertDialog sessions = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup list = (ViewGroup) ((ViewGroup) shadowOf(sessions).getView()).getChildAt(0);
        // The sessions dialog lists two rows here, and choosing the second one restores the two
        // measurements and their points from before the clear.
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        idle();
        assertEquals(2, activity.measurementManager.size());
        assertEquals(2, activity.measurementManager.getActive().points.size());
    }

    @Test
    public void exportWritesTheChosenFormatAndSharesTheMapSnapshot() throws Exception {
        tap(100, 100);
        tap(300, 400);
        click(R.id.buttonMeasurementPanelExport);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the export choices is KML, as the .kml title and the "<kml" content check
        // show.
        shadowOf(choices).clickOnItem(0);
        Intent create = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // A nameless project is offered under the gallery's default name and keeps no name.
        assertEquals(activity.getString(R.string.gallery_default_record_name) + ".kml", create.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals("", activity.buildCurrentBundle().getName());
        File file = new File(activity.getFilesDir(), "out.kml");
        // Handing back a file URI for the created document makes the activity write the export
        // into it.
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(new String(Files.readAllBytes(file.toPath()), Charset.forName("UTF-8")).contains("<kml"));

        click(R.id.buttonMeasurementPanelMore);
        // The More dialog's negative button shares the project. It launches a chooser that wraps
        // an ACTION_SEND intent in EXTRA_INTENT.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text starts with the first measurement's display name, and the stream must
        // decode as a bitmap.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getMeasurementDisplayName(0)));
        try (InputStream image = activity.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertNotNull(BitmapFactory.decodeStream(image));
        }
    }
}
