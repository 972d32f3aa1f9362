// Stand-in for Google Play Services' dynamic IObjectWrapper (not served here): a value handed
// across a binder call. DynamicObject and RemoteObjectWrapper are the same type under the names
// other callers use.
package unnamed;

import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";
}
