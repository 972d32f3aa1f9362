// Stand-in for Google Play Services' location request-updates call (not served here).
package unnamed;

import com.google.android.gms.location.LocationRequest;

public final class RequestUpdatesCall implements RemoteCall {
    private final ListenerRegistration registration;
    private final LocationRequest request;

    /** The int and boolean are the library's call flags; the stand-in does not need them. */
    public RequestUpdatesCall(ListenerRegistration registration, LocationRequest request, int flags, boolean bypass) {
        this.registration = registration;
        this.request = request;
    }

    @Override
    public void run(Object client, TaskImpl task) {
        ((LocationManagerClient) client).requestUpdates(request, registration.listenerHolder);
        task.setResult(null);
    }
}
