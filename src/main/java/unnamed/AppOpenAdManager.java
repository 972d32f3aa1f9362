package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixvadex.MapsRuler3Library.ActivityLoading;
import com.ixvadex.MapsRuler3Library.ApplicationMain;

/**
 * Keeps one app-open ad ready and shows it over ActivityLoading when the app comes to the
 * foreground.
 */
public final class AppOpenAdManager {

    public final ApplicationMain application;

    public FullScreenAd appOpenAd;

    public boolean isShowingAd;

    public AppOpenAdManager(ApplicationMain application) {
        this.application = application;
        loadAd();
    }

    public void loadAd() {
        if (appOpenAd == null) {
            appOpenAd = new FullScreenAd();
            Log.d("MapsRuler2", "AppOpenManager ad loaded");
        }
    }

    /**
     * Opens the loading screen, which shows the ad over itself.
     */
    public void onAppForegrounded(Activity activity) {
        if (appOpenAd == null || isShowingAd || activity instanceof ActivityLoading) {
            return;
        }
        activity.startActivity(new Intent(activity, ActivityLoading.class));
    }

    /**
     * Shows the ad over the given screen and closes that screen with the ad.
     */
    public void showAdIfAvailable(final Activity activity) {
        if (appOpenAd == null || isShowingAd) {
            activity.finish();
            return;
        }
        FullScreenAd ad = appOpenAd;
        appOpenAd = null;
        ad.show(activity, new FullScreenAd.Callback() {
            @Override
            public void onAdShown() {
                isShowingAd = true;
            }

            @Override
            public void onAdClosed() {
                isShowingAd = false;
                // The next start gets a fresh ad.
                loadAd();
                activity.finish();
            }
        });
    }
}
