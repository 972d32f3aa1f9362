// Stand-in for Google Play Services' location LocationCallback (not served here).
package unnamed;

import com.google.android.gms.location.LocationResult;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
