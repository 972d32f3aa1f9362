package unnamed;

import android.os.IBinder;

public final class BinderServiceProxy extends BinderProxyBase {
    /**
     * Passes the binder, string and int unchanged to BinderProxyBase.
     */
    public BinderServiceProxy(IBinder iBinder, String str, int i) {
        super(iBinder, str, i);
    }
}
