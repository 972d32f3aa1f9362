// Stand-in for Google Play Services' fused location client (not served here): a GoogleApi whose
// client is the LocationManager-backed LocationManagerClient.
package unnamed;

import android.app.Activity;
import android.content.Context;

public final class FusedLocationClient extends GoogleApi implements FusedLocationProviderClient, SettingsClient {
    public static final Api api = new Api() {
        @Override
        public Object buildClient(Context context) {
            return new LocationManagerClient(context);
        }
    };

    public FusedLocationClient(Context context, Activity activity, Api api, ApiOptions options, ApiSettings settings) {
        super(context, activity, api, options, settings);
    }
}
