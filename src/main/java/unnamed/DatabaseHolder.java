package unnamed;

import android.content.Context;

/**
 * Keeps the open helper and database of a screen. Both are stored untyped and cast back by the
 * caller.
 */
public final class DatabaseHolder {
    public Object dbHelper;
    public Object database;

    public DatabaseHolder(Context context, int kind) {
    }
}
