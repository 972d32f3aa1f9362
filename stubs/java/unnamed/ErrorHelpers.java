// Stand-in for Google Play Services' error helpers (not served here), under the names the
// descriptor factories and PlacesSuggestionProvider use; see RemoteErrors.
package unnamed;

import android.net.Uri;
import android.os.RemoteException;

public final class ErrorHelpers extends RemoteErrors {
    private ErrorHelpers() {
    }

    public static void handleRemoteException(RemoteException e) {
        handle(e);
    }

    public static void reportInvalidArgument(Uri uri, String message) {
        throw new IllegalArgumentException(message + uri);
    }
}
