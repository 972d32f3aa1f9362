package unnamed;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the place data behind the geocoding and places autocomplete services: a small
 * table of places that shadows.PlaceTableGeocoder and PlacesAutoCompleteClient answer from.
 */
public final class PlaceTable {

    /** Locality, country, latitude, longitude, then the address lines. */
    public static final String[][] PLACES = {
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
     * The places where every word of the name starts a word of their locality, country or
     * address lines, so "par" finds both Paris entries and "paris france" only the first.
     */
    public static ArrayList<String[]> find(String locationName) {
        ArrayList<String[]> found = new ArrayList<String[]>();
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
            if (matches) {
                found.add(place);
            }
        }
        return found;
    }
}
