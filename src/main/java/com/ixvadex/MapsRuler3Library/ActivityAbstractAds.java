/*
 * Adds banner and full screen ads, gated by consent, on top of the remote config activity.
 * onCreate first runs the parent's remote config setup. For non-premium users it then gathers
 * consent, and the completion callback stores whether ads may be requested under
 * isPersonalizedAdsAllowed. When ads are allowed, that callback initializes the shared ads
 * initializer, loads the bottom banner and creates the full screen ad. The banner lives in
 * linearLayoutForBannerBottom and appears only in portrait, and
 * updateBottomBannerVisibilityForOrientation keeps the margin view in step.
 * clearConsentAndRestartApp erases the stored consent and relaunches the app so the flow runs
 * again.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2Pro.R;

import java.util.Arrays;

import unnamed.AdRequestBuilder;
import unnamed.BannerAdView;
import unnamed.BannerRevealRunnable;
import unnamed.ConsentManager;
import unnamed.FullScreenAd;
import unnamed.MobileAdsInitializer;
import unnamed.PolygonMath;

public class ActivityAbstractAds extends ActivityAbstractRemoteConfig {
    public static final boolean DEBUG_FORCE_FIXED_BANNER = false;
    /**
     * Set when consent gathering starts and read again inside its completion callback.
     */
    private ConsentManager googleMobileAdsConsentManager;
    /**
     * Must be set before initBottomBannerAdsMR runs; while it is null, that method returns without
     * adding a banner.
     */
    public LinearLayout linearLayoutForBannerBottom;
    FullScreenAd mInterstitialAd;
    /**
     * Becomes true once the consent callback has run, whether or not the form reported an error.
     */
    boolean onConsentFormClosed;

    // Creates the shared ads initializer once, initializes it and then loads the bottom banner.
    public static void initializeAdsAndBanner(ActivityAbstractAds activity, LinearLayout linearLayout) {
        // The initializer is created once per process and then reused, so only the first caller's
        // activity is stored in it.
        if (MobileAdsInitializer.instance == null) {
            MobileAdsInitializer initializer = new MobileAdsInitializer();
            initializer.activity = activity;
            MobileAdsInitializer.instance = initializer;
        }
        MobileAdsInitializer.initialize(activity);
        activity.initBottomBannerAdsMR();
    }

    public static void clearConsentAndRestartApp(Activity activity) {
        // Forgets the consent, so the next start asks again from a fresh task.
        ConsentManager.getInstance().reset();
        // Once the key is removed, getNewAdRequest falls back to its default of true until consent
        // is gathered again.
        activity.getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE).edit().remove("isPersonalizedAdsAllowed").apply();
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // NEW_TASK together with CLEAR_TASK drops the current task so the app starts fresh;
            // without a launch intent the activity still finishes.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    public static AdRequestBuilder getNewAdRequest(Context context) {
        // Defaults to true when no consent result has been stored yet.
        boolean personalizedAdsAllowed = context.getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE).getBoolean("isPersonalizedAdsAllowed", true);

        Arrays.asList(context.getResources().getStringArray(R.array.test_device_ids));

        if (personalizedAdsAllowed) {
            return new AdRequestBuilder();
        }
        return new AdRequestBuilder();
    }

    public int getAdsBannerHeightInPixel() {
        if (!PolygonMath.isPremium()) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            throw null;
        }
        return 0;
    }

    /**
     * Returns the first child of the layout, or null when the layout is null or has no children.
     */
    public View getBannerView(LinearLayout linearLayout) {
        View view = null;
        if (linearLayout == null) {
            return null;
        }
        if (linearLayout.getChildCount() > 0) {
            view = linearLayout.getChildAt(0);
        }
        return view;
    }

    public void initBottomBannerAdsMR() {
        if (this.linearLayoutForBannerBottom == null || PolygonMath.isPremium()) {
            return;
        }
        // In landscape any existing banner is removed and the margin is hidden, so no ad takes
        // screen height.
        if (isLandscapeOrientation()) {
            this.linearLayoutForBannerBottom.removeAllViews();
            updateBottomBannerVisibilityForOrientation();
            return;
        }
        BannerAdView view = new BannerAdView(this);
        // Clearing first keeps a single banner in the container when this runs again, such as
        // after a rotation.
        this.linearLayoutForBannerBottom.removeAllViews();
        this.linearLayoutForBannerBottom.addView(view);

        view.adUnitId = getResources().getString(R.string.admob_bottom_banner_on_home);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.loadAd(getNewAdRequest(this));
    }

    public void initializeAds(LinearLayout linearLayout) {
    }

    public boolean isBottomBannerAdsAvailable() {
        return !PolygonMath.isPremium();
    }

    public boolean isLandscapeOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void manageConsentUmp(LinearLayout linearLayout) {
        getApplicationContext();
        Arrays.asList(getResources().getStringArray(R.array.test_device_ids));
        googleMobileAdsConsentManager = ConsentManager.getInstance();
        googleMobileAdsConsentManager.gatherConsent(this, new ConsentManager.OnConsentGatheringCompleteListener() {
            @Override
            public void consentGatheringComplete(String formError) {
                if (formError != null) {
                    Log.w("MapsRuler2", "consent form error: " + formError);
                }
                onConsentFormClosed = true;
                boolean canRequestAds = googleMobileAdsConsentManager.canRequestAds();
                getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE).edit().putBoolean("isPersonalizedAdsAllowed", canRequestAds).apply();
                // Ads start only once consent allows them.
                if (canRequestAds) {
                    initializeAdsAndBanner(ActivityAbstractAds.this, linearLayout);
                    // Loaded once ads may be requested; the main screen shows it after an action.
                    mInterstitialAd = new FullScreenAd();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (!PolygonMath.isPremium()) {
            manageConsentUmp(this.linearLayoutForBannerBottom);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the margin matches the current orientation.
        updateBottomBannerVisibilityForOrientation();

        if (!PolygonMath.isPremium()) {
            if (!isLandscapeOrientation()) {
                View bannerView = getBannerView((LinearLayout) findViewById(R.id.linearLayoutForAd));
                if (bannerView != null && bannerView.getVisibility() == View.INVISIBLE) {
                    // A banner that is still INVISIBLE is revealed 3000 ms, or 3 seconds, after
                    // resume; a visible banner or a missing one is left as it is.
                    int delayTime = 3000;

                    bannerView.postDelayed(new BannerRevealRunnable(0, bannerView), delayTime);
                }
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void updateBottomBannerVisibilityForOrientation() {
        View marginView = findViewById(R.id.linearLayoutForAdMargin);
        if (marginView != null) {
            // The margin takes space only for non-premium users in portrait.
            marginView.setVisibility(!PolygonMath.isPremium() && !isLandscapeOrientation() ? View.VISIBLE : View.GONE);
        }
    }
}
