package unnamed;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad network's full-screen ads (Google Mobile Ads interstitial and app-open ad).
 * Showing covers nothing: it reports the ad as shown and at once as closed.
 */
public class FullScreenAd {

    /** Told when the ad has been shown and when it has been closed. */
    public interface Callback {
        void onAdShown();

        void onAdClosed();
    }

    public int shownCount;

    public void show(Activity activity, Callback callback) {
        shownCount++;
        Log.d("MobileAds", "full-screen ad shown over " + activity.getClass().getSimpleName());
        if (callback != null) {
            callback.onAdShown();
        }
        Log.d("MobileAds", "full-screen ad closed");
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
