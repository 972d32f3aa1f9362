package unnamed;

import java.util.ArrayList;

/**
 * The main screen's map touches and the results of a place search.
 */
public interface MapInteractionCallback extends OnDispatchTouchEventListener {
    void onSearchResults(ArrayList results);
}
