package shadows;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.PlaceTable;

/**
 * Stand-in for the device's geocoding service behind android.location.Geocoder, which does not
 * answer under Robolectric. Registered in robolectric.properties, it answers name searches and
 * reverse lookups from the small place table of unnamed.PlaceTable.
 */
@Implements(Geocoder.class)
public class PlaceTableGeocoder {

    /** Places within this distance of a point answer its reverse lookup. */
    private static final float REVERSE_RADIUS_METERS = 25000f;

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        ArrayList<Address> found = new ArrayList<Address>();
        for (String[] place : PlaceTable.find(locationName)) {
            if (found.size() < maxResults) {
                found.add(toAddress(place));
            }
        }
        return found;
    }

    /**
     * The places within REVERSE_RADIUS_METERS of the point, nearest first.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        ArrayList<Address> found = new ArrayList<Address>();
        ArrayList<Float> distances = new ArrayList<Float>();
        float[] distance = new float[1];
        for (String[] place : PlaceTable.PLACES) {
            Location.distanceBetween(latitude, longitude,
                    Double.parseDouble(place[2]), Double.parseDouble(place[3]), distance);
            if (distance[0] <= REVERSE_RADIUS_METERS) {
                int at = 0;
                while (at < distances.size() && distances.get(at) <= distance[0]) {
                    at++;
                }
                distances.add(at, distance[0]);
                found.add(at, toAddress(place));
            }
        }
        while (found.size() > maxResults) {
            found.remove(found.size() - 1);
        }
        return found;
    }

    private static Address toAddress(String[] place) {
        Address address = new Address(Locale.getDefault());
        address.setLocality(place[0]);
        address.setCountryName(place[1]);
        address.setLatitude(Double.parseDouble(place[2]));
        address.setLongitude(Double.parseDouble(place[3]));
        for (int i = 4; i < place.length; i++) {
            address.setAddressLine(i - 4, place[i]);
        }
        return address;
    }
}
