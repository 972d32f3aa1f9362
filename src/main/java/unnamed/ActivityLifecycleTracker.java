package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixvadex.MapsRuler3Library.ApplicationMain;

/**
 * Counts the started activities; when the app comes back to the foreground the app-open ad
 * manager (null for premium users) gets its chance to show its ad.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public int startedCount;

    public boolean wasInBackground;

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (startedCount == 1 && wasInBackground && ApplicationMain.appOpenAdManager != null) {
            ApplicationMain.appOpenAdManager.onAppForegrounded(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        if (startedCount == 0) {
            wasInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
