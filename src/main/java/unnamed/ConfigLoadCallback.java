package unnamed;

import android.content.Context;
import android.util.Log;

import com.ixvadex.MapsRuler3Library.ActivityAbstractRemoteConfig;

import java.io.IOException;

/**
 * Takes a freshly fetched config: stamps it, puts it in the holder and saves it Base64 under the
 * key initIxvaDexConfig reads.
 */
public final class ConfigLoadCallback {

    public final ActivityAbstractRemoteConfig activity;

    public ConfigLoadCallback(ActivityAbstractRemoteConfig activity) {
        this.activity = activity;
    }

    public void onConfigLoaded(String response) {
        IxvaDexConfig config = new IxvaDexConfig();
        config.timestamp = System.currentTimeMillis();
        IxvaDexConfigHolder.getInstance().config = config;
        try {
            String saved = ThrowableWrapper.encodeBase64Object(config);
            activity.getSharedPreferences("shared_preferences_for_mobileriseconfig", Context.MODE_PRIVATE)
                    .edit().putString("KEY_FOR_SAVE_MOBILERISECONFIG", saved).apply();
        } catch (IOException e) {
            Log.e("MapsRuler2", "IxvaDexConfig not saved", e);
        }
    }
}
