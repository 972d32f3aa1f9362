package com.ixvadex.geocoderlibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.ixvadex.MapsRuler2Pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlacesSuggestionProviderTest {

    /**
     * The manifest's provider answers the search dialog's suggestion query (typed text in
     * selectionArgs, as searchable.xml's searchSuggestSelection asks) from three characters on.
     */
    @Test
    public void answersSuggestionQueryOfThreeOrMoreCharacters() {
        Application application = RuntimeEnvironment.getApplication();
        ContentResolver resolver = application.getContentResolver();
        Uri uri = Uri.parse("content://" + application.getString(R.string.authority_search_suggestion_provider)
                + "/search_suggest_query");

        Cursor cursor = resolver.query(uri, null, " ?", new String[]{"bar"}, null);
        assertArrayEquals(new String[]{"_id", "suggest_text_1", "suggest_intent_data_id"}, cursor.getColumnNames());
        cursor.close();
        assertNull(resolver.query(uri, null, " ?", new String[]{"ba"}, null));
    }
}
