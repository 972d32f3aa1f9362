/*
 * Robolectric tests of the geocoder library's place suggestions. The first queries the manifest's
 * suggestion provider through a ContentResolver and checks row count, row text and data id for a
 * match, a miss and a too-short query. The second builds PlacesAutoCompleteAdapter and
 * AdapterAutoCompleteWWO and draws one WWO row by hand.
 */
package com.ixvadex.geocoderlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.SearchManager;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlacesSuggestionProviderTest {

    /**
     * The manifest's provider answers the search dialog's suggestion query (typed text in
     * selectionArgs, as searchable.xml's searchSuggestSelection asks) from three characters on,
     * with a row for each place the text finds.
     */
    @Test
    public void answersSuggestionQueryOfThreeOrMoreCharacters() {
        Application application = RuntimeEnvironment.getApplication();
        ContentResolver resolver = application.getContentResolver();
        // The authority comes from the same string resource the app uses, so the URI reaches the
        // registered provider.
        Uri uri = Uri.parse("content://" + application.getString(R.string.authority_search_suggestion_provider)
                + "/search_suggest_query");

        Cursor cursor = resolver.query(uri, null, " ?", new String[]{"paris"}, null);
        int text = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1);
        // The intent data id column holds "latitude,longitude" as text, as the values below show.
        int dataId = cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
        // Rows come back in a fixed order: the French address first, then the Texas one.
        assertEquals(2, cursor.getCount());
        cursor.moveToNext();
        assertEquals("Place de l'Hotel de Ville, 75004 Paris, France", cursor.getString(text));
        assertEquals("48.8566,2.3522", cursor.getString(dataId));
        cursor.moveToNext();
        assertEquals("Paris, TX 75460, United States", cursor.getString(text));
        assertEquals("33.6609,-95.5555", cursor.getString(dataId));
        cursor.close();
        // A query with no match still returns a cursor, just an empty one.
        assertEquals(0, resolver.query(uri, null, " ?", new String[]{"atlantis"}, null).getCount());
        // A two-character query returns no cursor at all, showing the three-character minimum.
        assertNull(resolver.query(uri, null, " ?", new String[]{"ba"}, null));
    }

    /**
     * The other suggestion adapters are built on a context; the WWO adapter draws its first row,
     * passed no recycled view, with the place's name and country.
     */
    @Test
    public void suggestionAdaptersAreBuiltAndDrawTheFirstRow() {
        Application application = RuntimeEnvironment.getApplication();
        // A freshly built adapter has run no filtering, so it holds no rows.
        assertEquals(0, new PlacesAutoCompleteAdapter(application).getCount());

        AdapterAutoCompleteWWO adapter = new AdapterAutoCompleteWWO(application, R.layout.list_item_autocomplete, R.id.text1);
        GeoCoderPoint point = new GeoCoderPoint("Paris");
        point.setCountryName("France");
        // The suggestion list is filled directly with one point, bypassing filtering, so getView
        // has a row 0 to draw.
        adapter.suggestions = new ArrayList();
        adapter.suggestions.add(point);
        // Passing null as the recycled view makes the adapter inflate a new row from
        // list_item_autocomplete.
        View row = adapter.getView(0, null, new FrameLayout(application));
        assertEquals("Paris", ((TextView) row.findViewById(R.id.text1)).getText().toString());
        assertEquals("France", ((TextView) row.findViewById(R.id.text2)).getText().toString());
    }
}
