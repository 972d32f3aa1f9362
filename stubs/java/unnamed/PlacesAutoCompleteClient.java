package unnamed;

import com.ixvadex.geocoderlibrary.pojo.PlacesAutoCompleteResult;

import java.util.ArrayList;

/**
 * Stand-in for the places autocomplete service's client, which the search dialog's suggestions
 * ask for places. It answers from the small table of PlaceTable: each place that the typed text
 * finds, described by its address lines and referenced by its coordinates.
 */
public final class PlacesAutoCompleteClient {

    public static ArrayList<PlacesAutoCompleteResult> autocomplete(String input) {
        ArrayList<PlacesAutoCompleteResult> results = new ArrayList<PlacesAutoCompleteResult>();
        for (String[] place : PlaceTable.find(input)) {
            StringBuilder description = new StringBuilder(place[4]);
            for (int i = 5; i < place.length; i++) {
                description.append(", ").append(place[i]);
            }
            results.add(new PlacesAutoCompleteResult(description.toString(), place[2] + "," + place[3]));
        }
        return results;
    }
}
