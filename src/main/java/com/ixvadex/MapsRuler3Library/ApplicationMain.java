/*
 * Sets up process-wide state at startup: it registers the activity lifecycle tracker and, only for
 * non-premium users, creates the shared app open ad manager that ActivityLoading reads.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Application;

import unnamed.ActivityLifecycleTracker;
import unnamed.AppOpenAdManager;
import unnamed.PolygonMath;

public class ApplicationMain extends Application {

    /**
     * Stays null when the user is premium at startup.
     */
    public static AppOpenAdManager appOpenAdManager = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());

        if (!PolygonMath.isPremium()) {
            appOpenAdManager = new AppOpenAdManager(this);
        }
    }
}
