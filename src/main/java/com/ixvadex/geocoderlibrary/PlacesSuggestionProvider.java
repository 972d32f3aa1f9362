/*
 * Content provider that answers search-suggestion queries for the authority named by the string
 * resource authority_search_suggestion_provider. onCreate builds a static UriMatcher that query
 * and getType consult. query takes the typed text from selectionArgs[0] and, when it has at least
 * 3 characters, asks PlacesAutoCompleteClient.autocomplete for places and returns them as a
 * MatrixCursor laid out by columns. Insert, update and delete throw UnsupportedOperationException.
 */
package com.ixvadex.geocoderlibrary;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.ixvadex.MapsRuler2Pro.R;
import com.ixvadex.geocoderlibrary.pojo.PlacesAutoCompleteResult;

import java.util.ArrayList;

import unnamed.ErrorHelpers;
import unnamed.PlacesAutoCompleteClient;

public class PlacesSuggestionProvider extends ContentProvider {
    /**
     * Code that uriMatcher returns for both suggestion URI patterns; any other URI gets NO_MATCH.
     */
    private static final int URI_MATCH = 1;

    // UriMatcher for inspecting Uris
    public static UriMatcher uriMatcher;
    // Projection map for suggested results
    public static final String[] columns = {
            "_id",
            "suggest_text_1",
            "suggest_intent_data_id",
    };

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    public String getType(Uri uri) {
        // Depends on onCreate having filled uriMatcher; an unmatched URI goes to
        // ErrorHelpers.reportInvalidArgument, and null follows if that call returns.
        if (URI_MATCH == uriMatcher.match(uri)) {
            return SearchManager.SUGGEST_MIME_TYPE;
        } else {
            ErrorHelpers.reportInvalidArgument(uri, "Unknown URL ");
            return null;
        }
    }

    public Uri insert(Uri url, ContentValues initialValues) {
        throw new UnsupportedOperationException();
    }

    public boolean onCreate() {
        // A URI matches only if its authority equals this resource string.
        final String authority = getContext().getString(R.string.authority_search_suggestion_provider);

        // uriMatcher is static, so each onCreate replaces the matcher that every instance shares.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Add a pattern that routes URIs terminated with SearchManager.SUGGEST_URI_PATH_QUERY
        // to a search suggestion query
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, URI_MATCH);
        // to a refresh suggestion query
        uriMatcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", URI_MATCH);

        Uri.parse("content://" + authority + "/search");
        return true;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Log.d("PlacesSuggestionProvider", " PlacesSuggestionProvider uri = " + uri);
        // Each failed guard falls through to the final null: null args, an empty array, a null
        // first arg, or text shorter than 3 characters such as "ab" all yield null rather than an
        // empty cursor.
        if(selectionArgs!=null) {
            if (selectionArgs.length >= 1) {
                if (selectionArgs[0] != null) {
                    if(selectionArgs[0].length() >= 3) {
                        Log.d("PlacesSuggestionProvider", " PlacesSuggestionProvider query = " + selectionArgs[0]);
                        switch (uriMatcher.match(uri)) {
                            case URI_MATCH:
                            /*
                             * handle both refresh and search
                             */
                                String query = selectionArgs[0];
                                Log.d("PlacesSuggestionProvider", "Search suggestions requested.");

                                // The 1 is only the initial row capacity; MatrixCursor grows as
                                // rows are added.
                                MatrixCursor cursor = new MatrixCursor(columns, 1);
                                // query blocks until autocomplete returns, and the cursor is built
                                // only from its result.
                                ArrayList<PlacesAutoCompleteResult> places = PlacesAutoCompleteClient.autocomplete(query);
                                if (places != null) {
                                    for (int i = 0, count = places.size(); i < count; i++) {
                                        PlacesAutoCompleteResult place = places.get(i);
                                        // Every row gets the same _id "1"; the place description
                                        // fills suggest_text_1 and its reference fills
                                        // suggest_intent_data_id.
                                        Object[] row = new Object[]{"1", place.getDescription(), place.getReference()};
                                        cursor.addRow(row);
                                    }
                                    return cursor;
                                }
                                // A null places list breaks out here and ends in the final null,
                                // not in an empty cursor.
                                break;
                            default:
                                ErrorHelpers.reportInvalidArgument(uri, "Unknown Uri: ");
                        }
                    }
                }
            }
        }
        return null;
    }

    public int update(Uri url, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
