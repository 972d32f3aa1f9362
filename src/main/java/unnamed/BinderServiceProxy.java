package unnamed;

import android.os.IBinder;

public final class BinderServiceProxy extends BinderProxyBase {
    /**
     * Passes the binder, descriptor and code unchanged to BinderProxyBase.
     */
    public BinderServiceProxy(IBinder remote, String descriptor, int code) {
        super(remote, descriptor, code);
    }
}
