// Stand-in for Google Play Services' remote-error handling (not served here). RemoteErrorLogger
// and ErrorHelpers are the same helper under the names other callers use.
package unnamed;

import android.os.RemoteException;
import android.util.Log;

public class RemoteErrors {
    protected RemoteErrors() {
    }

    /** Logs the failure; the caller then returns normally. */
    public static void handle(RemoteException e) {
        Log.e("RemoteErrors", "remote call failed", e);
    }
}
