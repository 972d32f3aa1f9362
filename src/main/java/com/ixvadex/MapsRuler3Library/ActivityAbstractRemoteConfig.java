/*
 * Sets up remote configuration when an activity is created and also keeps a second configuration
 * cached in preferences. onCreate calls initFireBaseRemoteConfig, which loads defaults from the
 * remote_config_defaults XML, chains a server fetch through several continuation tasks and
 * attaches a main-thread listener built on NetworkUtils(5, this). onRemoteConfigFetched reads the
 * street list version from the active values, falling back to the defaults and then to 0, and
 * copies three full screen ad flags into MapsRuler_Preferences. initIxvaDexConfig restores an
 * IxvaDexConfig from a Base64 string in its own preferences file and requests a new one over HTTP
 * once the held copy is a day old. firebaseRemoteConfig must be set by initFireBaseRemoteConfig
 * before setDefaultsToRemoteConfig or onRemoteConfigFetched runs.
 */
package com.ixvadex.MapsRuler3Library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.ixvadex.MapsRuler2Pro.R;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.ActivityListenerRegistry;
import unnamed.AppContext;
import unnamed.CallbackExecutors;
import unnamed.ConfigContainer;
import unnamed.ConfigContainerBuilder;
import unnamed.ConfigFetcher;
import unnamed.ConfigLoadCallback;
import unnamed.ConfigRequest;
import unnamed.ConfigValueReader;
import unnamed.ContinuationHandler;
import unnamed.CoroutineIntrinsics;
import unnamed.DebugEnableRunnable;
import unnamed.FetchResultHandler;
import unnamed.HttpRequester;
import unnamed.IxvaDexConfig;
import unnamed.IxvaDexConfigHolder;
import unnamed.NetworkUtils;
import unnamed.PreferenceStore;
import unnamed.RemoteConfigCore;
import unnamed.ResponseHandler;
import unnamed.SettingsStore;
import unnamed.SnapshotCallback;
import unnamed.TaskCompletionListener;
import unnamed.TaskExecutors;
import unnamed.TaskImpl;
import unnamed.ThrowableWrapper;

/**
 * Starts the remote config fetch when created. Also loads a separately cached IxvaDexConfig
 * that is refreshed over HTTP.
 */
public class ActivityAbstractRemoteConfig extends Activity {
    /**
     * Assigned only in initFireBaseRemoteConfig; the other methods read its core without a null
     * check, so they depend on that call coming first.
     */
    protected AppContext firebaseRemoteConfig;

    // Logs the fetched street list version and stores the full screen ad flags.
    public static void onRemoteConfigFetched(ActivityAbstractRemoteConfig config) {
        StringBuilder builder = new StringBuilder("Fetch Succeeded versionStreetPojoList =");
        ConfigValueReader valueReader = config.firebaseRemoteConfig.core.valueReader;
        // A missing container or a missing key leaves activeVersion null, which sends the lookup
        // on to the defaults cache.
        PreferenceStore activeCache = valueReader.activeCache;
        ConfigContainer activeContainer = activeCache.getCachedContainer();
        Long defaultVersion = null;
        Long activeVersion;
        if (activeContainer != null) {
            try {
                // getLong throws JSONException when the key is absent or not a number, and that
                // case is treated as no value.
                activeVersion = activeContainer.configs.getLong("versionStreetPojoList");
            } catch (JSONException e) {
                activeVersion = null;
            }
        } else {
            activeVersion = null;
        }
        long version;
        if (activeVersion != null) {
            // Listeners hear about the key only when its value came from the active cache, not
            // when it came from the defaults or the 0 fallback.
            valueReader.notifyListeners("versionStreetPojoList", activeCache.getCachedContainer());
            version = activeVersion;
        } else {
            ConfigContainer defaultsContainer = valueReader.defaultsCache.getCachedContainer();
            if (defaultsContainer != null) {
                try {
                    defaultVersion = defaultsContainer.configs.getLong("versionStreetPojoList");
                } catch (JSONException e) {
                    // no default value, falls back to 0 below
                }
            }
            if (defaultVersion != null) {
                version = defaultVersion;
            } else {
                // Example: if neither cache has the key, the missing Long is logged and the log
                // line reads "Fetch Succeeded versionStreetPojoList =0".
                ConfigValueReader.logMissingValue("versionStreetPojoList", "Long");
                version = 0L;
            }
        }
        Log.d("MapsRuler2", builder.append(Long.valueOf(version)).toString());
        // All three flags are read on every call and written together through one editor.
        boolean isActiveFullAdsStartApp = config.firebaseRemoteConfig.getBoolean("isActiveFullAdsStartApp");
        boolean isActiveFullAdsSettings = config.firebaseRemoteConfig.getBoolean("isActiveFullAdsSettings");
        boolean isActiveFullAdsDayDetails = config.firebaseRemoteConfig.getBoolean("isActiveFullAdsDayDetails");
        SharedPreferences.Editor editor = config.getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isActiveFullAdsStartApp", isActiveFullAdsStartApp);
        editor.putBoolean("isActiveFullAdsSettings", isActiveFullAdsSettings);
        editor.putBoolean("isActiveFullAdsDayDetails", isActiveFullAdsDayDetails);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers in this process see the new flags right away.
        editor.apply();
    }

    public void initFireBaseRemoteConfig() {
        // 43200 seconds is 12 hours; this value is used only when no
        // minimum_fetch_interval_in_seconds is stored.
        int fetchIntervalInSec = 43200;
        this.firebaseRemoteConfig = AppContext.getInstance();
        // debuggable build
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            RemoteConfigCore remoteConfigCore = this.firebaseRemoteConfig.core;

            // The debug runnable is handed to the core executor rather than run on this thread.
            CoroutineIntrinsics.execute(remoteConfigCore.executor,
                    new DebugEnableRunnable(2, remoteConfigCore));
        }
        // Defaults are stored before the fetch chain is built, so the defaults cache that
        // onRemoteConfigFetched falls back on gets filled.
        setDefaultsToRemoteConfig(this);

        Log.d("MapsRuler2", "fetchConfigs Fetch");

        AppContext remoteConfig = this.firebaseRemoteConfig;

        RemoteConfigCore core = remoteConfig.core;
        ConfigFetcher fetcher = core.fetcher;
        long minimumFetchInterval = ((SettingsStore) fetcher.settingsStore).preferences
                .getLong("minimum_fetch_interval_in_seconds", fetchIntervalInSec);

        // The custom headers are copied, so adding the fetch type header here leaves the fetcher's
        // own map unchanged.
        HashMap headers = new HashMap<>((Map) fetcher.customHeaders);
        headers.put("X-Firebase-RC-Fetch-Type", "BASE/1");

        // Step order: the server fetch, then SnapshotCallback on the fetcher's executor with the
        // interval and headers, then ContinuationHandler(5) on the direct executor, then
        // FetchResultHandler on the core executor.
        TaskImpl response = ((PreferenceStore) fetcher.preferenceStore).fetchFromServer()
                .continueWithExecutor((Executor) fetcher.executor, new SnapshotCallback(fetcher, minimumFetchInterval, headers));
        ContinuationHandler fetchTaskA = new ContinuationHandler(5);

        TaskImpl fetchTaskB = response.continueWith(CallbackExecutors.direct, fetchTaskA);
        TaskImpl finalTask = fetchTaskB.continueWith(core.executor, new FetchResultHandler(core));


        NetworkUtils listenerUpdateCallback = new NetworkUtils(5, this);

        // The listener is given the main thread executor for its NetworkUtils(5, this) callback.
        TaskCompletionListener taskListener = new TaskCompletionListener(TaskExecutors.mainThread,
                listenerUpdateCallback);

        // The listener is queued on the final task and registered for this activity before
        // flushIfComplete is called.
        finalTask.listenerQueue.add(taskListener);

        ActivityListenerRegistry.forActivity(this).register(taskListener);

        finalTask.flushIfComplete();


    }

    public void initIxvaDexConfig() {
        Log.d("MapsRuler2", "initIxvaDexConfig");

        IxvaDexConfigHolder holder = IxvaDexConfigHolder.getInstance();

        // Uses its own preferences file, kept apart from MapsRuler_Preferences.
        SharedPreferences sp = getSharedPreferences("shared_preferences_for_mobileriseconfig", Context.MODE_PRIVATE);

        String savedString = sp.getString("KEY_FOR_SAVE_MOBILERISECONFIG", "");

        IxvaDexConfig config = null;
        // An empty or absent string means nothing was saved, so decoding is skipped.
        if (savedString != null && !savedString.equals("")) {
            try {
                // If decoding fails, each catch block decodes once more; if that also fails,
                // config stays null.
                config = (IxvaDexConfig) ThrowableWrapper.decodeBase64Object(savedString);
            } catch (ClassNotFoundException classNotFoundException) {
                try {
                    config = (IxvaDexConfig) ThrowableWrapper.decodeBase64Object(savedString);
                } catch (ClassNotFoundException classNotFoundException1) {
                    classNotFoundException1.printStackTrace();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
                classNotFoundException.printStackTrace();
            } catch (IOException ioException) {
                try {
                    config = (IxvaDexConfig) ThrowableWrapper.decodeBase64Object(savedString);
                } catch (ClassNotFoundException classNotFoundException1) {
                    classNotFoundException1.printStackTrace();
                } catch (IOException ioException1) {
                    ioException1.printStackTrace();
                }
                ioException.printStackTrace();
            }
        }
        // A decoded config replaces the one in the holder; otherwise the holder keeps whatever it
        // had before.
        if (config != null) {
            holder.config = config;
        }

        if (config == null) {
            // With no saved config, the remote config defaults are loaded from the XML again.
            setDefaultsToRemoteConfig(this);
        }

        final ConfigLoadCallback requestCallback = new ConfigLoadCallback(this);

        // The age check below uses whatever the holder now contains, whether just decoded or set
        // earlier.
        IxvaDexConfig currentConfig = (IxvaDexConfig) IxvaDexConfigHolder.getInstance().config;

        holder.config = currentConfig;

        Calendar cal = Calendar.getInstance(); //equals to "now"
        // 24 * 60 * 60 * 1000 is 86,400,000 ms, one day. Example: a config stamped 25 hours ago is
        // at or below checkTime, so a new request goes out; one stamped an hour ago is kept as it
        // is.
        long checkTime = cal.getTimeInMillis() - (24 * 60 * 60 * 1000);
        if (currentConfig.timestamp <= checkTime) {
            // The request path includes this app's package name, so each app fetches its own file.
            String url = "https://www.config-host.example/appconfig/v1/" + getPackageName() + "/" + "appconfig.json";

            ConfigRequest urlRequest = new ConfigRequest(16, false);
            urlRequest.target = this;
            urlRequest.callback = requestCallback;
            ResponseHandler responseHandler = new ResponseHandler(25, urlRequest);

            ConfigRequest httpRequest = new ConfigRequest(11, false);
            httpRequest.callback = new HttpRequester();
            httpRequest.target = responseHandler;
            try {
                httpRequest.fetch(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initFireBaseRemoteConfig();
    }

    public void setDefaultsToRemoteConfig(Context context) {
        RemoteConfigCore remoteConfigCore = this.firebaseRemoteConfig.core;
        Context coreContext = remoteConfigCore.context;
        // Filled with key and value pairs taken from the entry elements of the defaults XML.
        Map<String, String> map = new HashMap();
        int i = R.xml.remote_config_defaults;
        try {
            XmlPullParser xmlResourceParser = null;
            Resources customResources = coreContext.getResources();
            // With no resources nothing is parsed, and an empty defaults map is stored below.
            if (customResources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                xmlResourceParser = customResources.getXml(i);
                int eventType = xmlResourceParser.getEventType();
                String currentTag = null;
                String key = null;
                String value = null;
                // Walks the pull parser: a start tag records the current tag, and text under key
                // or value is saved. The end of an entry commits the pair, while any other end tag
                // clears the current tag so stray text is ignored.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    int tagIndex;
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = xmlResourceParser.getName();
                    } else if (eventType != XmlPullParser.END_TAG) {
                        if (eventType == XmlPullParser.TEXT && currentTag != null) {
                            // Java switches on strings by hash code first. The two case numbers
                            // are the hash codes of "key" and "value", and when the equals check
                            // fails, control falls through to -1.
                            switch (currentTag.hashCode()) {
                                case 106079:
                                    if (currentTag.equals("key")) {
                                        tagIndex = 0;
                                        break;
                                    }
                                case 111972721:
                                    if (currentTag.equals("value")) {
                                        tagIndex = 1;
                                        break;
                                    }
                                default:
                                    tagIndex = -1;
                                    break;
                            }
                            if (tagIndex == 0) {
                                key = xmlResourceParser.getText();
                            } else if (tagIndex != 1) {
                                // Text inside any tag other than key or value is logged and
                                // skipped.
                                Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                            } else {
                                value = xmlResourceParser.getText();
                            }
                        }
                    } else if (xmlResourceParser.getName().equals("entry")) {
                        // Example: an entry with a key but no value logs a warning and adds
                        // nothing. Key, value and tag are then reset, so the next entry starts
                        // empty.
                        if (key == null || value == null) {
                            Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                        } else {
                            map.put(key, value);
                        }
                        key = null;
                        value = null;
                        currentTag = null;
                    } else {
                        currentTag = null;
                    }
                    eventType = xmlResourceParser.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error ends the walk, but the pairs already read stay in the map and are
            // still stored below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        ConfigContainer container;
        try {
            ConfigContainerBuilder containerBuilder = ConfigContainer.newBuilder();
            // Every value is stored as a string in the JSON object.
            containerBuilder.json = new JSONObject(map);
            container = containerBuilder.build();
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            // If the map cannot become JSON, no defaults are stored at all.
            CoroutineIntrinsics.reportError(null);
            return;
        }
        // Storing the defaults returns a task, and ContinuationHandler(4) is chained onto it on
        // the direct executor.
        TaskImpl storeTask = remoteConfigCore.storage.setDefaults(container);

        ContinuationHandler handler = new ContinuationHandler(4);
        storeTask.continueWith(CallbackExecutors.direct, handler);
    }
}
