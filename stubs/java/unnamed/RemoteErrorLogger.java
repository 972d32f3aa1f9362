// Stand-in for Google Play Services' remote-error handling (not served here), under the name
// PolygonMR, PolylineMR and ProjectionMR use; see RemoteErrors.
package unnamed;

import android.os.RemoteException;

public final class RemoteErrorLogger extends RemoteErrors {
    private RemoteErrorLogger() {
    }

    public static void log(RemoteException e) {
        handle(e);
    }
}
