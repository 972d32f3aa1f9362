/*
 * Robolectric tests of the main screen's place search, covering typed autocomplete, the search
 * dialog's ACTION_SEARCH intents and a picked suggestion row. Each checks where the camera of the
 * last map ends up. setUp makes AsyncTask work run at once, builds the activity and drains the
 * main looper. cameraTarget drains it again before reading, so posted camera moves have been
 * applied.
 */
package com.ixvadex.MapsRuler3Library;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.internal.MapsHost;
import com.google.android.gms.maps.model.LatLng;
import com.ixvadex.MapsRuler2Pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Executor;

/**
 * The main screen's place search, answered by the place table of shadows.PlaceTableGeocoder.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {
    /**
     * The controller is kept so tests can deliver new intents to the running activity with
     * newIntent.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // MapsHost is reset before the activity is built, ahead of any map the new screen creates.
        MapsHost.reset();
        // Each command runs immediately on the calling thread, so AsyncTask background work
        // finishes before the calling line returns instead of waiting on a pool.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Idling runs whatever the activity posted to the main looper during setup.
        shadowOf(getMainLooper()).idle();
    }

    private LatLng cameraTarget() {
        shadowOf(getMainLooper()).idle();
        return MapsHost.lastMap().camera().target;
    }

    @Test
    public void typedPlaceNameListsSuggestionsAndChoosingOneMovesTheMap() throws InterruptedException {
        AutoCompleteTextView field = activity.autoCompleteTextView;
        field.setText("paris");
        ListAdapter suggestions = field.getAdapter();
        // Filtering can finish on another thread, so this polls up to 500 times. It sleeps 20 ms
        // and drains the looper each time, about 10 s at most, and stops once a suggestion
        // arrives.
        for (int i = 0; i < 500 && suggestions.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }

        // "paris" is expected to give two places. Row 0's second text line shows the first address
        // followed by ", ".
        assertEquals(2, suggestions.getCount());
        TextView address = (TextView) suggestions.getView(0, null, new FrameLayout(activity)).findViewById(R.id.text2);
        assertEquals("Place de l'Hotel de Ville, 75004 Paris, France, ", address.getText().toString());

        // The dropdown's list hands the chosen row to the field's item listener.
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(suggestions);
        // Position 1 and id 1 pick the second suggestion, whose coordinates are 33.6609, -95.5555.
        field.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        // Each cameraTarget call idles the looper first; with nothing pending the second idle
        // changes nothing.
        assertEquals(33.6609, cameraTarget().latitude, 1e-6);
        assertEquals(-95.5555, cameraTarget().longitude, 1e-6);
    }

    @Test
    public void searchSaysWhenNothingIsFoundAndMovesTheMapToASingleResult() {
        // The search dialog's query comes back to the screen as ACTION_SEARCH.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "atlantis"));
        shadowOf(getMainLooper()).idle();
        // A query with no match is reported by a toast that names the query.
        assertEquals("No result found: atlantis\nPlease try another search.", ShadowToast.getTextOfLatestToast());

        // A query with a single result moves the camera straight to it, here 48.8566, 2.3522.
        search("paris france");
        assertEquals(48.8566, cameraTarget().latitude, 1e-6);
        assertEquals(2.3522, cameraTarget().longitude, 1e-6);

        // Spaces alone search nothing and leave no loading dialog open.
        search("   ");
        assertNull(activity.searchLoadingDialog);
    }

    @Test
    public void pickedSearchDialogSuggestionMovesTheMapToItsPlace() throws Exception {
        // Queries the suggestion provider as the search dialog would, with the selection " ?" and
        // the typed text "madr" in selectionArgs.
        Cursor row = activity.getContentResolver().query(Uri.parse("content://"
                + activity.getString(R.string.authority_search_suggestion_provider) + "/search_suggest_query"),
                null, " ?", new String[]{"madr"}, null);
        row.moveToFirst();
        // The search dialog appends the row's data id to searchable.xml's intent data.
        XmlResourceParser searchable = activity.getResources().getXml(R.xml.searchable);
        // Skips parser events until the first start tag, the root element, whose android-namespace
        // attributes are read next.
        while (searchable.next() != XmlResourceParser.START_TAG) {
        }
        // Uri.encode escapes the row's data id so it becomes a single path segment appended to
        // searchSuggestIntentData.
        Uri data = Uri.withAppendedPath(Uri.parse(searchable.getAttributeValue("http://schemas.android.com/apk/res/android",
                "searchSuggestIntentData")), Uri.encode(row.getString(row.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID))));
        controller.newIntent(new Intent(Intent.ACTION_SEARCH, data));

        // The expected point comes from Geocoder's own answer for "madrid" instead of fixed
        // numbers.
        Address place = new Geocoder(activity).getFromLocationName("madrid", 1).get(0);
        assertEquals(place.getLatitude(), cameraTarget().latitude, 1e-6);
        assertEquals(place.getLongitude(), cameraTarget().longitude, 1e-6);
    }

    /**
     * Types the text, presses the search button, then drains the looper so the search's posted
     * work has run before assertions.
     */
    private void search(String text) {
        activity.autoCompleteTextView.setText(text);
        activity.findViewById(R.id.buttonSearch).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
