package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for OkHttp's Headers.Builder as PolygonAreaUtils.addHeaderLenient fills it: names and
 * values alternate in one list.
 */
public class HeadersBuilder {
    public final ArrayList namesAndValues = new ArrayList(20);
}
