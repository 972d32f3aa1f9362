/*
 * Shows a loading screen with fade transitions, and on resume either hands off to the app open ad
 * or closes itself. For a non-premium user whose ApplicationMain.appOpenAdManager holds a loaded
 * ad, the ad is shown and the screen stays. In every other case, including a missing manager, the
 * screen finishes at once.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.Window;

import com.ixvadex.MapsRuler2Pro.R;

import unnamed.AppOpenAdManager;
import unnamed.PolygonMath;

public class ActivityLoading extends Activity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.d("MapsRuler2", "AppOpenManager --ActivityLoading-- onCreate ");

        // Both window features must be requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        getWindow().setExitTransition(new Fade());
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_loading);
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("MapsRuler2", "AppOpenManager --ActivityLoading-- onPause ");
    }


    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }


    @Override
    public final void onResume() {
        super.onResume();
        Log.d("MapsRuler2", "AppOpenManager --ActivityLoading-- onResume ");

        ApplicationMain applicationInstance = (ApplicationMain) getApplication();

        // Null when the user was premium at startup, because ApplicationMain creates the manager
        // only for non-premium users.
        AppOpenAdManager adManager = ApplicationMain.appOpenAdManager;
        if (adManager != null) {
            if (adManager.appOpenAd != null) {
                long currentTime = System.currentTimeMillis();
                boolean isPremium = PolygonMath.isPremium();
                if (!isPremium) {
                    // The ad covers this screen, and closing the ad closes it too.
                    adManager.showAdIfAvailable(this);
                    return;
                }
            }
            // Reached for premium users and when no ad is loaded; with nothing to show, the
            // loading screen closes.
            finish();
        } else {
            finish();
        }
    }

}
