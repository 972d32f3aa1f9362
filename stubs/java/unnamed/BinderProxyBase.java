package unnamed;

import android.os.IBinder;

/**
 * Stand-in for the Play Services AIDL proxy base that BinderServiceProxy extends: the remote
 * binder, its interface descriptor and a transaction code.
 */
public class BinderProxyBase {
    public final IBinder remote;
    public final String descriptor;
    public final int code;

    public BinderProxyBase(IBinder remote, String descriptor, int code) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.code = code;
    }
}
