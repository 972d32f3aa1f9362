package unnamed;

import android.content.Context;
import android.location.LocationManager;

/**
 * Device location settings.
 */
public final class LocationUtils {
    private LocationUtils() {
    }

    /**
     * True when location services are switched on for the device.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }
}
