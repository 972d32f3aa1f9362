// Stand-in for Google Play Services' runtime wrapper of a RemoteException (not served here).
package unnamed;

import android.os.RemoteException;

public final class WrappedRemoteException extends RuntimeException {
    /** The int tells the library which call failed; it is kept only in the message. */
    public WrappedRemoteException(RemoteException cause, int kind) {
        super("remote call " + kind + " failed", cause);
    }
}
