/*
 * Static factories. Fused-location wrappers come from the matching wrapper constructors, and
 * settings clients are FusedLocationClient instances returned as SettingsClient. The Activity
 * overload of getSettingsClient passes the activity as the second argument, where the Context
 * overload passes null.
 */
package com.ixvadex.maps;

import android.app.Activity;
import android.content.Context;

import unnamed.ApiOptions;
import unnamed.ApiSettings;
import unnamed.FusedLocationClient;
import unnamed.SettingsClient;

public class LocationServicesMR {
    public static FusedLocationProviderClientMR getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClientMR(activity);
    }

    public static FusedLocationProviderClientMR getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClientMR(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new FusedLocationClient(context, null, FusedLocationClient.api, ApiOptions.noOptions, ApiSettings.defaultSettings);
    }

    public static SettingsClient getSettingsClient(Activity activity) {
        return new FusedLocationClient(activity, activity, FusedLocationClient.api, ApiOptions.noOptions, ApiSettings.defaultSettings);
    }
}
