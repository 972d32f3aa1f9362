package unnamed;

import com.ixvadex.geocoderlibrary.pojo.PlacesAutoCompleteResult;

import java.util.ArrayList;

/**
 * Place suggestions for the search dialog. No places service endpoint or key is configured, so
 * every query gets an empty list.
 */
public final class PlacesAutoCompleteClient {

    public static ArrayList<PlacesAutoCompleteResult> autocomplete(String input) {
        return new ArrayList<PlacesAutoCompleteResult>();
    }
}
