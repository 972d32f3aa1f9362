package unnamed;

import android.util.Log;

import com.ixvadex.MapsRuler3Library.ActivityAbstractAds;

/**
 * Stand-in for the ad network SDK's one-time initialization (Google Mobile Ads). It contacts
 * nothing and only marks itself initialized.
 */
public class MobileAdsInitializer {

    public static MobileAdsInitializer instance;

    public ActivityAbstractAds activity;

    public boolean initialized;

    public static void initialize(ActivityAbstractAds activity) {
        if (!instance.initialized) {
            instance.initialized = true;
            Log.d("MobileAds", "initialized (stand-in)");
        }
    }
}
