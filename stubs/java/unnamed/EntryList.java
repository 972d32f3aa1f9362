package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for the entry list that AbstractAndroidBackend.getOrCreate prunes of placeholders.
 */
public class EntryList {
    private final ArrayList entries = new ArrayList();

    public int count() {
        return entries.size();
    }

    public Object entryAt(int index) {
        return entries.get(index);
    }

    public void removeAt(int index) {
        entries.remove(index);
    }
}
