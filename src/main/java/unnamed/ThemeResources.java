/*
 * Holds a resource owner and two resource ids read from a styled attribute array at fixed indexes,
 * each 0 when absent, plus a SparseArray cache that starts empty.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.SparseArray;

/**
 * Reads two resource ids from a {@link TypedArray}.
 */
public final class ThemeResources {

    public final ResourceOwner owner;

    public final int theme40;

    public final int style1C;

    public final SparseArray styleCache = new SparseArray();

    public ThemeResources(ResourceOwner owner, StyledAttributes attributes) {
        this.owner = owner;

        this.style1C = ((TypedArray) attributes.array).getResourceId(28, 0);

        this.theme40  = ((TypedArray) attributes.array).getResourceId(53, 0);
    }
}
