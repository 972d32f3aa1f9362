package unnamed;

import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * Stand-in for the entry list that AbstractAndroidBackend.getOrCreate prunes of placeholders; also
 * told of a loaded typeface (TaskRunner kind 15).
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

    public Typeface typeface;

    public void onTypeface(Typeface loaded) {
        typeface = loaded;
    }
}
