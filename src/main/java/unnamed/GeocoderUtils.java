package unnamed;

import com.ixvadex.geocoderlibrary.pojo.GeoCoderPoint;

import java.util.ArrayList;

/**
 * Parses the web search answer of GeocoderTask's fallback. The service's answer format is not
 * known, so no text yields a point: the result is an empty list.
 */
public final class GeocoderUtils {

    public static ArrayList<GeoCoderPoint> parseSearchResults(String body) {
        return new ArrayList<GeoCoderPoint>();
    }
}
