// Stand-in for Google Play Services' IUiSettingsDelegate proxy (not served here).
package unnamed;

import android.os.IBinder;

public final class UiSettingsDelegate extends RemoteProxyBase {
    public UiSettingsDelegate(IBinder binder, String descriptor, int code) {
        super(binder, descriptor, code);
    }
}
