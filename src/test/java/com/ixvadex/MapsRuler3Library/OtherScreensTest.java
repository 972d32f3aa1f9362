/*
 * Robolectric tests that click through the "other" screen, the about screen, the rating dialog and
 * the fullscreen photo viewer. They check what each click produces: the intent started, the dialog
 * shown, the analytics event and Firestore document recorded, or the photo's scale after a
 * synthetic pinch. clickRow pairs a click with the intent it started, and touch builds the
 * two-finger events the pinch test sends in order.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ixvadex.MapsRuler2Pro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns from the activity's
     * queue. Each call therefore yields the intent started by this click, not an earlier one. If
     * the click starts nothing it returns null, and the caller's getAction or getData would fail.
     */
    private static Intent clickRow(OtherActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void otherAppsRowsDoWhatTheirIndexSays() {
        // setup() takes the activity through create, start and resume, so its rows exist and their
        // click listeners are set before any click.
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class).setup().get();

        // The bug report row sends with ACTION_SENDTO, while the other-apps and buy-pro rows start
        // intents whose data uses the market scheme.
        assertEquals(Intent.ACTION_SENDTO, clickRow(activity, R.id.linearLayoutBugReportContainer).getAction());
        assertEquals("market", clickRow(activity, R.id.linearLayoutOtherApplicationContainer).getData().getScheme());
        assertEquals("market", clickRow(activity, R.id.linearLayoutBuyProContainer).getData().getScheme());
        Intent about = clickRow(activity, R.id.linearLayoutAboutContainer);
        assertEquals(AboutTermsActivity.class.getName(), about.getComponent().getClassName());

        // Help and rate rows start no activity but show a dialog. Each is checked through the
        // latest dialog, and the rate dialog is recognised by its action button.
        activity.findViewById(R.id.linearLayoutHelpContainer).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.linearLayoutRateThisApp).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.rateActionButton) != null);
    }

    @Test
    public void aboutScreenShowsAboutDialogAndOpensPrivacyPage() {
        // The main screen's start sets the remote config defaults that the privacy page reads.
        Robolectric.buildActivity(AdsAndRemoteConfigTest.AdsActivity.class).setup();
        AboutTermsActivity about = Robolectric.buildActivity(AboutTermsActivity.class).setup().get();
        about.findViewById(R.id.linearLayoutAboutContainer).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        about.findViewById(R.id.linearLayoutPrivacyContainer).performClick();
        // The intent the about screen started is handed to buildActivity, so PrivacyActivity sees
        // the same extras a real launch would give it.
        Intent privacy = shadowOf(about).getNextStartedActivity();
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        // The page address comes from the remote config defaults.
        assertEquals("about:blank", shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void lowRatingSendsFeedbackAndFiveStarsOpenStorePage() {
        OtherActivity activity = Robolectric.buildActivity(OtherActivity.class).setup().get();
        activity.findViewById(R.id.linearLayoutRateThisApp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rateStars)).setRating(2);
        View send = dialog.findViewById(R.id.rateActionButton);
        // This first send comes before any feedback text or reason is set. The checks below read
        // only the last event and the last document, so they test the second send.
        send.performClick();
        ((EditText) dialog.findViewById(R.id.editFeedback)).setText("too slow");
        dialog.findViewById(R.id.cbUsability).performClick();
        send.performClick();

        // Each recorded event is an Object array whose index 1 holds the parameter Bundle; the
        // newest is the last element.
        List<Object[]> events = FirebaseAnalytics.getInstance(activity).events;
        Bundle event = (Bundle) events.get(events.size() - 1)[1];
        assertEquals(2, event.getInt("rating"));
        // Ticking cbUsability is expected to put the single reason "Usability" into the event's
        // reasons string.
        assertEquals("Usability", event.getString("reasons"));
        // Feedback goes to the Firestore instance named "appfeedbackstore", collection
        // "feedbacks". The newest document is a HashMap with the typed text under feedback_text.
        List<Object> feedbacks = FirebaseFirestore.getInstance("appfeedbackstore").collection("feedbacks").documents;
        assertEquals("too slow", ((HashMap) feedbacks.get(feedbacks.size() - 1)).get("feedback_text"));

        activity.findViewById(R.id.linearLayoutRateThisApp).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rateStars)).setRating(5);
        dialog.findViewById(R.id.rateActionButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    @Test
    public void photoOpensFullscreenAndZooms() throws Exception {
        // A real 400×300 PNG is written to the cache directory so the viewer has a file it can
        // decode from a file URI.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String uri = Uri.fromFile(file).toString();
        ArrayList<String> uris = new ArrayList<>();
        uris.add(uri);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullscreenPhotoViewer.class)
                .putExtra("photo_uri", uri).putStringArrayListExtra("photo_uri_list", uris);
        // visible() attaches the activity's window so the photo view is laid out and takes
        // dispatched touch events.
        FullscreenPhotoViewer viewer = Robolectric.buildActivity(FullscreenPhotoViewer.class, intent).setup().visible().get();
        ZoomableImageView photo = viewer.photoView;
        assertTrue(photo.getDrawable() != null);

        // A pinch spreading two fingers from 200 px to 400 px apart zooms in.
        long t = SystemClock.uptimeMillis();
        // The gesture starts with one finger at y=150. POINTER_DOWN then adds pointer index 1,
        // shifted into the action's index bits, at y=350, 200 px from the first finger.
        touch(photo, t, MotionEvent.ACTION_DOWN, 150, 150);
        touch(photo, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 350);
        // Ten moves 10 ms apart push the second finger to 350 + 10·20 = 550 while the first stays
        // at 150. The fingers end 400 px apart, twice the starting distance.
        for (int i = 1; i <= 10; i++) {
            touch(photo, t + i * 10, MotionEvent.ACTION_MOVE, 150, 350 + i * 20);
        }
        // Zoom is read straight from the view's fields: after spreading, the scale must exceed its
        // minimum.
        assertTrue(photo.currentScale > photo.minScale);
    }

    /**
     * Builds an event with two pointers, ids 0 and 1, both at x=100 and at y0 and y1. The event is
     * dispatched to the view and then recycled.
     */
    private static void touch(View view, long time, int action, float y0, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100;
            coords[i].y = i == 0 ? y0 : y1;
        }
        // ACTION_DOWN carries only the first pointer, since a gesture starts with one finger down;
        // every later event carries both.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        // downTime and eventTime are both set to the given time. Meta state, button state, device,
        // edge flags, source and flags are 0, and x and y precision are 1.
        MotionEvent event = MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to the MotionEvent pool, so it must not be touched after this.
        event.recycle();
    }
}
