package unnamed;

/**
 * One place search: the typed query, the activity used as the geocoder's context and the listener
 * that receives the results in GeocoderTask.onPostExecute.
 */
public final class GeocodingRequest {
    public final Object query;
    public final Object activity;
    public final Object listener;

    public GeocodingRequest(Object query, Object activity, Object listener) {
        this.query = query;
        this.activity = activity;
        this.listener = listener;
    }
}
