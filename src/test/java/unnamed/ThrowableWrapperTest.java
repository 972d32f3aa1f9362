/*
 * Plain JUnit tests, with no Robolectric runner, of several helpers. They cover number and length
 * label formatting, AbstractAndroidBackend.getOrCreate removing placeholder entries, LogRequest
 * equality against another event type, setters that raise their has-flags, and AppUtilityHelpers'
 * date token scanning.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public class ThrowableWrapperTest {

    @Test
    public void labelsShowTheDecimalsGivenAndCutTheRest() {
        // Area label (double path): 2.3 m² is shown as "2.3", not "2.29".
        assertEquals("2.3", ThrowableWrapper.formatDistanceValue(2.3d, 1.0f, "m2"));
        // Length label (float path): 100.7 m stays "100.7" after widening to double.
        assertEquals("100.7", ThrowableWrapper.formatLength(100.7f, 1.0f, "m"));
        // Digits beyond the precision are cut, not rounded.
        assertEquals("12.34", ThrowableWrapper.formatNumber(12.349d, 2));
    }

    @Test
    public void firstStoredInstancePrunesEveryPlaceholder() {
        final Object instance = new Object();
        // Every abstract method is stubbed with a default result; only createInstance matters,
        // returning the fixed object getOrCreate must hand back.
        AbstractAndroidBackend backend = new AbstractAndroidBackend(new ConcurrentHashMap()) {
            public Object createInstance() { return instance; }
            public double getDouble(long offset, Object target) { return 0; }
            public void putDouble(Object target, long offset, double value) { }
            public void putByte(Object target, long offset, byte value) { }
            public boolean getBoolean(long offset, Object target) { return false; }
            public void putBoolean(Object target, long offset, boolean value) { }
            public float getFloat(long offset, Object target) { return 0; }
            public void putFloat(Object target, long offset, float value) { }
            public void register(Registration item) { }
            public void logEvent(int code, String... args) { }
            public void logTrace(String tag, String source, String message, int line, int column, String... args) { }
            public boolean isLoggable(Level level) { return false; }
            public Context getContext() { return null; }
            public String getTag() { return null; }
            public boolean isEnabled(String name) { return false; }
            public void addListener(BackendListener listener) { }
            public FilterResult applyFilter(FilterResult input, List items) { return input; }
            public void removeListener(BackendListener listener) { }
            public void setLogger(LogRecordData data) { }
            public ResolvedValue resolve(BackendListener listener, ResolvedValue fallback) { return fallback; }
        };
        // Two PLACEHOLDER entries come before one real entry, so pruning has to remove more than
        // one item.
        final ArrayList<Object> items = new ArrayList<Object>(Arrays.asList(
                ReservedEntries.PLACEHOLDER, ReservedEntries.PLACEHOLDER, "entry"));
        // EntryList works directly on items, so removals made by getOrCreate can be checked on the
        // list afterwards.
        EntryList entries = new EntryList() {
            public int count() { return items.size(); }
            public Object entryAt(int index) { return items.get(index); }
            public void removeAt(int index) { items.remove(index); }
        };

        // getOrCreate must return createInstance's object and leave only "entry" once both
        // placeholders are removed.
        assertSame(instance, backend.getOrCreate(new BackendKey(), entries));
        assertEquals(Arrays.<Object>asList("entry"), items);
    }

    @Test
    public void logRequestIsNotEqualToAnotherKindOfEvent() {
        // A request built with ids 1 and 2, an empty ClientInfo, two nulls and an empty list.
        LogRequest request = new LogRequest(1L, 2L, new ClientInfo(), null, null, new ArrayList());
        // equals must return false for an anonymous GenericEvent subclass instead of treating it
        // as a LogRequest.
        assertFalse(request.equals(new GenericEvent() {
        }));
    }

    @Test
    public void setNameAndSetLabelReadAsSet() {
        StatusMessage status = new StatusMessage();
        // Setting a value is expected to mark it present: hasName and hasLabel report true
        // afterwards.
        status.setName("gps");
        assertTrue(status.hasName());
        SearchOptions options = new SearchOptions();
        options.setLabel("paris");
        assertTrue(options.hasLabel());
    }

    @Test
    public void dateScanSkipsDelimitersThenFindsTheTokenEnd() {
        // In "Wed, 09 Jun 2021" the token after the comma runs from 5 to 7.
        assertEquals(5, AppUtilityHelpers.findDateTokenEnd("Wed, 09 Jun 2021", 3, 16, false));
        // From index 5 with true, the scan passes over "09" and stops at the space on index 7, the
        // token's end.
        assertEquals(7, AppUtilityHelpers.findDateTokenEnd("Wed, 09 Jun 2021", 5, 16, true));
    }
}
