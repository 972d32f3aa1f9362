package shadows;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the device's geocoding service behind android.location.Geocoder, which does not
 * answer under Robolectric. Registered in robolectric.properties, it answers name searches and
 * reverse lookups from the small place table below.
 */
@Implements(Geocoder.class)
public class PlaceTableGeocoder {

    /** Places within this distance of a point answer its reverse lookup. */
    private static final float REVERSE_RADIUS_METERS = 25000f;

    /** Locality, country, latitude, longitude, then the address lines. */
    private static final String[][] PLACES = {
            {"Paris", "France", "48.8566", "2.3522", "Place de l'Hotel de Ville", "75004 Paris", "France"},
            {"Paris", "United States", "33.6609", "-95.5555", "Paris, TX 75460", "United States"},
            {"London", "United Kingdom", "51.5074", "-0.1278", "Trafalgar Square", "London WC2N 5DN", "United Kingdom"},
            {"Berlin", "Germany", "52.5163", "13.3777", "Unter den Linden", "10117 Berlin", "Germany"},
            {"Rome", "Italy", "41.8902", "12.4922", "Piazza del Colosseo", "00184 Roma RM", "Italy"},
            {"Madrid", "Spain", "40.4168", "-3.7038", "Puerta del Sol", "28013 Madrid", "Spain"},
            {"New York", "United States", "40.7580", "-73.9855", "Times Square", "New York, NY 10036", "United States"},
            {"Tokyo", "Japan", "35.6812", "139.7671", "1 Chome Marunouchi", "Chiyoda City, Tokyo 100-0005", "Japan"},
            {"Sydney", "Australia", "-33.8568", "151.2153", "Bennelong Point", "Sydney NSW 2000", "Australia"},
    };

    /**
     * A place matches when every word of the name starts a word of its locality, country or
     * address lines, so "par" finds both Paris entries and "paris france" only the first.
     */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        ArrayList<Address> found = new ArrayList<Address>();
        String[] words = locationName.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+");
        for (String[] place : PLACES) {
            StringBuilder text = new StringBuilder(" ").append(place[0]).append(' ').append(place[1]);
            for (int i = 4; i < place.length; i++) {
                text.append(' ').append(place[i]);
            }
            String placeText = text.toString().toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ");
            boolean matches = false;
            for (String word : words) {
                if (word.length() == 0) {
                    continue;
                }
                matches = placeText.contains(" " + word);
                if (!matches) {
                    break;
                }
            }
            if (matches && found.size() < maxResults) {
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
        for (String[] place : PLACES) {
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
