package unnamed;

import android.util.Log;

/**
 * Stand-in for the Kotlin collection helper that AppHelpers.lastElement calls on an empty list.
 */
public final class ListHelpers {

    public static void reportEmptyList() {
        Log.w("ListHelpers", "List is empty.");
    }
}
