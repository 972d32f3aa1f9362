// Stand-in for the fused location provider of Google Play Services (not served here): serves the
// fused client's calls from Android's LocationManager.
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LocationManagerClient {
    private final LocationManager manager;
    private final Map<ListenerHolder, LocationListener> listeners = new HashMap<ListenerHolder, LocationListener>();

    public LocationManagerClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newer of the GPS and network providers' last fixes, or null. */
    public Location getLastLocation() {
        Location newest = null;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                newest = location;
            }
        }
        return newest;
    }

    /**
     * High accuracy (100) uses GPS, any other priority the network provider; each fix reaches
     * the holder's LocationCallback as a one-fix LocationResult.
     */
    public synchronized void requestUpdates(LocationRequest request, final ListenerHolder holder) {
        String provider = request.priority == 100 ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                holder.post(new ListenerHolder.ListenerCall() {
                    @Override
                    public void notifyListener(Object callback) {
                        List<Location> fixes = new ArrayList<Location>();
                        fixes.add(location);
                        ((LocationCallback) callback).onLocationResult(new LocationResult(fixes));
                    }
                });
            }
        };
        removeUpdates(holder);
        listeners.put(holder, listener);
        manager.requestLocationUpdates(provider, request.minUpdateIntervalMillis, request.minUpdateDistanceMeters, listener, holder.getLooper());
    }

    public synchronized void removeUpdates(ListenerHolder holder) {
        LocationListener listener = listeners.remove(holder);
        if (listener != null) {
            manager.removeUpdates(listener);
            holder.clear();
        }
    }
}
