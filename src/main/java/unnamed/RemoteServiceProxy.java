/*
 * Proxy for RemoteServiceInterface that hands its binder, interface name and code straight to
 * RemoteProxyBase.
 */
package unnamed;

import android.os.IBinder;

public class RemoteServiceProxy extends RemoteProxyBase implements RemoteServiceInterface {
    public RemoteServiceProxy(IBinder iBinder, String interfaceName, int code) {
        super(iBinder, interfaceName, code);
    }
}
