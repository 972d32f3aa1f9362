/*
 * Robolectric tests of the ad setup on an ActivityAbstractAds screen. They check banner and margin
 * visibility when unpaid and when paid, the flags stored after the remote config fetch, decoding
 * of a saved app config, and how the loading screen closes with and without an app-open ad
 * manager. The paid state is a static field that is switched by reflection and reset after every
 * test.
 */
package com.ixvadex.MapsRuler3Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2Pro.R;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppOpenAdManager;
import unnamed.FullScreenAd;
import unnamed.IxvaDexConfig;
import unnamed.IxvaDexConfigHolder;
import unnamed.PolygonMath;
import unnamed.ThrowableWrapper;

@RunWith(RobolectricTestRunner.class)
public class AdsAndRemoteConfigTest {

    /** A screen built on ActivityAbstractAds the way the main screen is. */
    public static class AdsActivity extends ActivityAbstractAds {
        /**
         * Gives the ad container and the margin view the ids the tests later find. It also sets
         * linearLayoutForBannerBottom before initializeAdsAndBanner runs, so the field is already
         * set while initialization runs.
         */
        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            LinearLayout root = new LinearLayout(this);
            LinearLayout adContainer = new LinearLayout(this);
            adContainer.setId(R.id.linearLayoutForAd);
            View margin = new View(this);
            margin.setId(R.id.linearLayoutForAdMargin);
            root.addView(adContainer);
            root.addView(margin);
            setContentView(root);
            linearLayoutForBannerBottom = adContainer;
            initializeAdsAndBanner(this, adContainer);
        }
    }

    /** Test code alone may set the purchase check to paid. */
    static void setPaid(boolean paid) throws Exception {
        // premium is a static field, so setBoolean takes a null receiver. setAccessible lets the
        // test write the field whatever its access modifier.
        Field premium = PolygonMath.class.getDeclaredField("premium");
        premium.setAccessible(true);
        premium.setBoolean(null, paid);
    }

    @After
    public void unpaid() throws Exception {
        // The paid flag is static and outlives the activity, so it is put back to unpaid here;
        // otherwise later tests would start paid.
        setPaid(false);
    }

    @Test
    public void unpaidScreenShowsBannerAndReadsDefaults() {
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearLayoutForAdMargin).getVisibility());
        // The fetch ran through to onRemoteConfigFetched, which stores flags read from the defaults.
        assertTrue(activity.getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE).contains("isActiveFullAdsStartApp"));
        assertFalse(activity.firebaseRemoteConfig.getBoolean("isActiveFullAdsStartApp"));
    }

    @Test
    public void savedAppConfigIsDecodedIntoHolder() throws Exception {
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();
        IxvaDexConfig saved = new IxvaDexConfig();
        saved.timestamp = System.currentTimeMillis();
        // The config is stored as the Base64 string that ThrowableWrapper.encodeBase64Object
        // produces. commit writes it synchronously, so it is in place before initIxvaDexConfig
        // reads it.
        activity.getSharedPreferences("shared_preferences_for_mobileriseconfig", Context.MODE_PRIVATE).edit()
                .putString("KEY_FOR_SAVE_MOBILERISECONFIG", ThrowableWrapper.encodeBase64Object(saved)).commit();

        activity.initIxvaDexConfig();
        // A matching timestamp shows that the stored object was decoded and placed in the holder
        // singleton.
        assertEquals(saved.timestamp, ((IxvaDexConfig) IxvaDexConfigHolder.getInstance().config).timestamp);
    }

    @Test
    public void paidScreenShowsNoBanner() throws Exception {
        setPaid(true);
        AdsActivity activity = Robolectric.buildActivity(AdsActivity.class).setup().get();

        assertNull(activity.getBannerView((LinearLayout) activity.findViewById(R.id.linearLayoutForAd)));
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutForAdMargin).getVisibility());
    }

    @Test
    public void loadingScreenClosesWithoutAdManagerAndAfterItsAd() {
        AppOpenAdManager manager = ApplicationMain.appOpenAdManager;
        // ApplicationMain.appOpenAdManager is static, so the finally block restores it even when
        // an assertion fails.
        try {
            ApplicationMain.appOpenAdManager = null;
            assertTrue(Robolectric.buildActivity(ActivityLoading.class).setup().get().isFinishing());

            // With an ad, the screen shows it and closes with it.
            ApplicationMain.appOpenAdManager = manager;
            // The ad is read before the second screen starts so that its shownCount can be checked
            // afterwards. A count of 1 means the screen showed it exactly once before finishing.
            FullScreenAd ad = manager.appOpenAd;
            assertTrue(Robolectric.buildActivity(ActivityLoading.class).setup().get().isFinishing());
            assertEquals(1, ad.shownCount);
        } finally {
            ApplicationMain.appOpenAdManager = manager;
        }
    }
}
