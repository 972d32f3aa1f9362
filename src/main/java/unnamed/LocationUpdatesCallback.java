/*
 * Forwards each location batch to MapsAbstractActivity.handleDeviceLocation together with the
 * activity it was built for.
 */
package unnamed;

import android.location.Location;

import com.ixvadex.MapsRuler3Library.MapsAbstractActivity;
import com.ixvadex.maps.LocationCallbackMR;
import com.ixvadex.maps.LocationResultMR;

import java.util.List;

/**
 * Hands the newest location of each update to the map screen.
 */
public final class LocationUpdatesCallback extends LocationCallbackMR {
    public final MapsAbstractActivity activity;

    public LocationUpdatesCallback(MapsAbstractActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationResult(LocationResultMR locationResultMR) {
        List<Location> locations = locationResultMR.getLocations();
        // A result with a null or empty list is dropped without calling the activity.
        if (locations == null || locations.isEmpty()) {
            return;
        }
        // Earlier fixes in the same batch are discarded; with a single entry, size minus one is
        // index 0.
        MapsAbstractActivity.handleDeviceLocation(activity, locations.get(locations.size() - 1));
    }
}
