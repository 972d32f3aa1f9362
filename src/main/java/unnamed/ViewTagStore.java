package unnamed;

import java.util.WeakHashMap;

/**
 * Per-view tags, dropped with their views.
 */
public final class ViewTagStore {

    public static final WeakHashMap tagMap = new WeakHashMap();
}
