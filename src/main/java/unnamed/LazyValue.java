/*
 * Thread-safe lazily computed value: the first getValue call that finds the uninitialized marker
 * runs the initializer and publishes its result with a compare-and-set on the volatile value
 * field. Serialization writes a SerializedLazyValue holding the computed value, so writing forces
 * initialization.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class LazyValue implements Lazy, Serializable
{
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER;
    public volatile Initializer initializer;
    public volatile Object value;

    /**
     * Direct deserialization is refused, so instances are rebuilt only through the proxy written
     * by writeReplace.
     */
    private final void readObject(ObjectInputStream objectinputstream)
        throws InvalidObjectException
    {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace()
    {
        return new SerializedLazyValue(getValue());
    }

    // The first initializer result that gets published wins; later results are dropped.
    @Override
    public final Object getValue()
    {
        Object current = value;
        Object uninitialized = UninitializedMarker.INSTANCE;
        if(current != uninitialized)
            return current;
        Initializer initializer1 = initializer;
        if(initializer1 != null)
        {
            Object newValue = initializer1.invoke();
            AtomicReferenceFieldUpdater atomicreferencefieldupdater = VALUE_UPDATER;
            // If the compare-and-set loses to another thread, the loop stops once value is no
            // longer the marker, and that thread's value is returned below.
            do
                if(atomicreferencefieldupdater.compareAndSet(this, uninitialized, newValue))
                {
                    // Clearing the initializer drops its reference and lets later callers go
                    // straight to reading value.
                    initializer = null;
                    return newValue;
                }
            while(atomicreferencefieldupdater.get(this) == uninitialized);
        }
        return value;
    }

    @Override
    public final String toString()
    {
        boolean flag;
        // Only checks whether a value exists, so calling toString never triggers initialization.
        if(value != UninitializedMarker.INSTANCE)
            flag = true;
        else
            flag = false;
        if(flag)
            return String.valueOf(getValue());
        else
            return "Lazy value not initialized yet.";
    }

    static 
    {
        VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LazyValue.class, Object.class, "");
    }
}
