// Stand-in for the activity-scoped listener store of Google Play Services' task library (not
// served here).
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Cancels the task entries registered for an activity when that activity stops.
 */
public final class ActivityListenerRegistry implements Application.ActivityLifecycleCallbacks {
    /**
     * One registry per activity lives in a weak map, made on first forActivity and hooked to the
     * application's lifecycle callbacks; stopping the activity cancels and clears its completions,
     * and destroying it unhooks and removes the registry.
     */
    private static final WeakHashMap<Activity, ActivityListenerRegistry> registries = new WeakHashMap<Activity, ActivityListenerRegistry>();
    private final Activity activity;
    private final List<TaskCompletion> completions = new ArrayList<TaskCompletion>();

    private ActivityListenerRegistry(Activity activity) {
        this.activity = activity;
    }

    public static ActivityListenerRegistry forActivity(Activity activity) {
        synchronized (registries) {
            ActivityListenerRegistry registry = registries.get(activity);
            if (registry == null) {
                registry = new ActivityListenerRegistry(activity);
                registries.put(activity, registry);
                activity.getApplication().registerActivityLifecycleCallbacks(registry);
            }
            return registry;
        }
    }

    public void register(TaskCompletion completion) {
        synchronized (completions) {
            completions.add(completion);
        }
    }

    @Override
    public void onActivityStopped(Activity stopped) {
        if (stopped != activity) {
            return;
        }
        synchronized (completions) {
            for (TaskCompletion completion : completions) {
                completion.cancel();
            }
            completions.clear();
        }
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (destroyed != activity) {
            return;
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        synchronized (registries) {
            registries.remove(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityResumed(Activity a) {
    }

    @Override
    public void onActivityPaused(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }
}
