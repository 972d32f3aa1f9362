// Stand-in for Google Play Services' GoogleApi (not served here): builds its Api's client once and
// runs each call inline, completing the returned task; listener registrations are kept by key.
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GoogleApi {
    private final Object client;
    private final Map<ListenerKey, RegistrationBuilder> registrations = new HashMap<ListenerKey, RegistrationBuilder>();

    public GoogleApi(Context context, Activity activity, Api api, ApiOptions options, ApiSettings settings) {
        client = api.buildClient(context.getApplicationContext());
    }

    private Task run(RemoteCall call) {
        TaskImpl task = new TaskImpl();
        try {
            call.run(client, task);
        } catch (Exception e) {
            if (!task.isComplete()) {
                task.setException(e);
            }
        }
        return task;
    }

    /** The int is the library's call kind (0 read); calls run the same way. */
    public Task submitCall(int kind, TaskApiCall call) {
        return run(call.remoteCall);
    }

    public synchronized Task registerListener(RegistrationBuilder registration) {
        registrations.put(registration.listenerHolder.key, registration);
        return run(registration.registerCall);
    }

    /** The task's result is true when the key was registered, else false. */
    public synchronized Task unregisterListener(ListenerKey key, int methodKey) {
        RegistrationBuilder registration = registrations.remove(key);
        if (registration == null) {
            TaskImpl task = new TaskImpl();
            task.setResult(Boolean.FALSE);
            return task;
        }
        return run(registration.unregisterCall);
    }
}
