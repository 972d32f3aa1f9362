package unnamed;

import java.util.List;

/**
 * Stand-in for the listener told of a PendingQuery's results.
 */
public interface ResultListener {

    void onResults(String key, List results);
}
