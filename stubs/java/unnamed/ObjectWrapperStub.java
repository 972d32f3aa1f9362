// Stand-in for Google Play Services' dynamic IObjectWrapper stub (not served here), under the name
// the descriptor factories use: ObjectWrapper's asInterface.
package unnamed;

import android.os.IBinder;

public final class ObjectWrapperStub {
    private ObjectWrapperStub() {
    }

    public static RemoteObjectWrapper asInterface(IBinder binder) {
        return ObjectWrapper.asInterface(binder);
    }
}
