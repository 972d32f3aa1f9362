// Stand-in for Google Play Services' dynamic ObjectWrapper helpers (not served here), under the
// names MarkerMR uses: ObjectWrapper's asInterface and unwrap.
package unnamed;

import android.os.IBinder;

public final class DynamicObjects {
    private DynamicObjects() {
    }

    public static DynamicObject fromBinder(IBinder binder) {
        return ObjectWrapper.asInterface(binder);
    }

    public static Object unwrap(DynamicObject object) {
        return ObjectWrapper.unwrap(object);
    }
}
