// Stand-in for Google Play Services' ListenerHolder (not served here): a listener bound to the
// looper its calls are posted to.
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ListenerHolder {
    private final Handler handler;
    private volatile Object listener;
    public final ListenerKey key;

    public ListenerHolder(Looper looper, Object listener, String type) {
        this.handler = new Handler(looper);
        this.listener = listener;
        this.key = new ListenerKey(listener, type);
    }

    public Looper getLooper() {
        return handler.getLooper();
    }

    /** Posts the call to the looper; after clear() nothing more reaches the listener. */
    public void post(final ListenerCall call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Object target = listener;
                if (target != null) {
                    call.notifyListener(target);
                }
            }
        });
    }

    public void clear() {
        listener = null;
    }

    public interface ListenerCall {
        void notifyListener(Object listener);
    }
}
