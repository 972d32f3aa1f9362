package unnamed;

import com.google.android.gms.measurement.internal.zzbf;

import java.util.Iterator;

public final class BundleKeyIterator implements Iterator {
    public final Iterator keys;

    public BundleKeyIterator(zzbf bundle) {
        this.keys = (Iterator) bundle.k.keySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.keys.hasNext();
    }

    @Override
    public final Object next() {
        // Each key must be a String or the cast throws ClassCastException.
        return (String) this.keys.next();
    }

    @Override
    public final void remove() {
        // Always throws, so keys cannot be removed through this iterator.
        throw new UnsupportedOperationException("Remove not supported");
    }
}
