/*
 * Abstract base for an Android runtime backend that holds one shared store object and leaves typed
 * field access, logging, listeners and filtering to subclasses. Methods read the store as
 * different types: detach treats it as a MeasurementRuntime, while getOrCreate treats it as a
 * ConcurrentHashMap cache keyed by BackendKey. An instance therefore suits only the methods that
 * match the object it was constructed with.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public abstract class AbstractAndroidBackend implements RuntimeServices {
    /**
     * Set only by a constructor; the no-argument constructor leaves it null, so detach and
     * getOrCreate need one of the other constructors first.
     */
    public Object store;

    public AbstractAndroidBackend() {

    }

    public AbstractAndroidBackend(MeasurementRuntime store) {
        AppUtilityHelpers.checkNotNullReference(store);
        this.store = store;
    }

    public void detach() {
        // Takes the runtime's scheduler, checks it with MeasurementRuntime.ensureInitialized, then
        // calls verifyState; a store that is not a MeasurementRuntime fails the cast here.
        TaskScheduler scheduler = ((MeasurementRuntime) this.store).scheduler;
        MeasurementRuntime.ensureInitialized(scheduler);
        scheduler.verifyState();
    }

    @Override
    public TimeSource timeSource() {
        throw null;
    }

    @Override
    public ConfigSource config() {
        throw null;
    }

    @Override
    public TaskScheduler scheduler() {
        throw null;
    }

    @Override
    public Context context() {
        throw null;
    }

    @Override
    public DiagnosticLog diagnostics() {
        throw null;
    }

    /**
     * Getters take the offset first and the target second, the reverse of the put methods, so
     * check argument order when implementing or calling them.
     */
    public abstract double getDouble(long offset, Object target);

    public abstract void putDouble(Object target, long offset, double value);

    public AbstractAndroidBackend(Object store) {
        this.store = store;
    }

    public Object getOrCreate(BackendKey key, EntryList entries) {
        final ConcurrentHashMap map = (ConcurrentHashMap) this.store;
        Object v = map.get(key);
        if (v != null) {
            return v;
        }
        final Object instance = this.createInstance();
        // putIfAbsent settles a race between threads that both missed on get: a non-null return
        // means another thread stored first, so its value is returned and this instance is
        // dropped.
        v = map.putIfAbsent(key, instance);
        if (v != null) {
            return v;
        }
        // Only the thread whose instance was stored strips placeholder entries. Walking from the
        // end keeps unvisited indexes valid after each removal: with count 3 and placeholders at 0
        // and 2, index 2 goes, 1 stays, then 0 goes.
        for (int i = entries.count() - 1; i >= 0; --i) {
            if (ReservedEntries.PLACEHOLDER.equals(entries.entryAt(i))) {
                entries.removeAt(i);
            }
        }
        return instance;
    }

    public void logInternalError(final RuntimeException ex, final LogRecordData data) {
        Log.e("AbstractAndroidBackend", "Internal logging error", ex);
    }

    public abstract Object createInstance();

    public abstract void putByte(Object target, long offset, byte value);

    public abstract boolean getBoolean(long offset, Object target);

    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract float getFloat(long offset, Object target);

    public abstract void putFloat(Object target, long offset, float value);

    public abstract void register(Registration item);

    public abstract void logEvent(int code, String... args);

    public abstract void logTrace(String tag, String source, String message, int line, int column, String... args);

    public abstract boolean isLoggable(Level level);

    public abstract Context getContext();

    public abstract String getTag();

    public abstract boolean isEnabled(String name);

    public abstract void addListener(BackendListener listener);

    public abstract FilterResult applyFilter(FilterResult input, List items);

    public abstract void removeListener(BackendListener listener);

    public abstract void setLogger(LogRecordData data);

    public abstract ResolvedValue resolve(BackendListener listener, ResolvedValue fallback);
}
