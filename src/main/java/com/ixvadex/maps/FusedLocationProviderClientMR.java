/*
 * Wraps a fused-location client, built over the application context, and exposes last-location
 * lookup, continuous updates and their removal as tasks. Each request is assembled with a builder
 * and submitted through the client held in a field, so every call on one instance shares that
 * client. getLastLocationWithAddOnSuccessListener builds on getLastLocation by attaching a
 * main-thread success listener. requestLocationUpdates and removeLocationUpdates match up through
 * the wrapper's inner LocationCallback object, so removal needs the same LocationCallbackMR
 * instance that was registered.
 */
package com.ixvadex.maps;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import unnamed.ActivityListenerRegistry;
import unnamed.ApiOptions;
import unnamed.ApiSettings;
import unnamed.AppUtilityHelpers;
import unnamed.CallbackExecutors;
import unnamed.FusedLocationClient;
import unnamed.FusedLocationProviderClient;
import unnamed.GoogleApi;
import unnamed.ListenerHolder;
import unnamed.ListenerKey;
import unnamed.ListenerRegistration;
import unnamed.LocationCallback;
import unnamed.LocationRemoteCalls;
import unnamed.OnSuccessListener;
import unnamed.RegistrationBuilder;
import unnamed.RequestUpdatesCall;
import unnamed.SuccessListenerCompletion;
import unnamed.Task;
import unnamed.TaskApiCallBuilder;
import unnamed.TaskExecutors;
import unnamed.TaskImpl;

public class FusedLocationProviderClientMR {
    FusedLocationProviderClient fusedLocationProviderClient;
    private final Context context;
    LocationCallback mLocationCallback;

    public FusedLocationProviderClientMR(Context context) {
        // Keeps only the application context, so holding this wrapper does not keep an Activity
        // alive.
        this.context = context.getApplicationContext();
        fusedLocationProviderClient = new FusedLocationClient(context, null, FusedLocationClient.api, ApiOptions.noOptions, ApiSettings.defaultSettings);
    }

    public FusedLocationProviderClientMR(Activity activity) {
        this.context = activity.getApplicationContext();
        fusedLocationProviderClient = new FusedLocationClient(this.context, null, FusedLocationClient.api, ApiOptions.noOptions, ApiSettings.defaultSettings);
    }


    public FusedLocationProviderClient getFusedLocationProviderClient() {
        return fusedLocationProviderClient;
    }

    /**
     * Builds a task call around the shared last-location remote call and submits it; the caller's
     * success listener treats the task's result as a Location.
     */
    public Task getLastLocation() {
        // The last-location call is issued twice; only the second task is returned.
        GoogleApi firstClient = (FusedLocationClient) this.fusedLocationProviderClient;
        TaskApiCallBuilder firstCall = TaskApiCallBuilder.builder();
        // Keeps the remote call so the second builder reuses the same instance.
        LocationRemoteCalls lastLocationCall = (LocationRemoteCalls) (firstCall.remoteCall = LocationRemoteCalls.lastLocation);
        firstCall.methodKey = 2414;
        firstClient.submitCall(0, firstCall.build());
        GoogleApi secondClient = (FusedLocationClient) this.fusedLocationProviderClient;
        TaskApiCallBuilder secondCall = TaskApiCallBuilder.builder();
        secondCall.remoteCall = lastLocationCall;
        secondCall.methodKey = 2414;
        return secondClient.submitCall(0, secondCall.build());
    }

    public void getLastLocationWithAddOnSuccessListener(Activity activity, OnSuccessListenerMR onSuccessListenerMR) {
        Task lastLocation = getLastLocation();
        OnSuccessListener successListener = new OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                // Bridges the untyped callback to the typed overload; a result that is not a
                // Location would throw ClassCastException here.
                onSuccess((Location) result);
            }

            public void onSuccess(Location location) {
                onSuccessListenerMR.onSuccess(location);
            }
        };
        // The listener goes straight onto the task's queue and into the activity's listener
        // registry. Queuing must come before the flush call, or a task that finished earlier would
        // have no listener to deliver to.
        TaskImpl task = (TaskImpl) lastLocation;
        SuccessListenerCompletion completion = new SuccessListenerCompletion(TaskExecutors.mainThread, successListener);
        task.listenerQueue.add(completion);
        ActivityListenerRegistry.forActivity(activity).register(completion);
        task.flushIfComplete();
    }

    public Task requestLocationUpdates(LocationRequestMR locationRequest, LocationCallbackMR locationCallback, Looper looper) {
        LocationRequest request = locationRequest.getLocationRequest();
        LocationCallback callback = locationCallback.getLocationCallback();
        GoogleApi client = (FusedLocationClient) this.fusedLocationProviderClient;
        // With no looper given, the calling thread's looper is used so callbacks arrive on that
        // thread; a thread without a looper fails the null check.
        if (looper == null) {
            looper = Looper.myLooper();
            AppUtilityHelpers.checkNotNull(looper, "invalid null looper");
        }
        String listenerType = LocationCallback.class.getSimpleName();
        AppUtilityHelpers.checkNotNull(callback, "Listener must not be null");
        // The holder is tagged with the LocationCallback simple name, the same type string that
        // removal builds its key from.
        ListenerHolder listenerHolder = new ListenerHolder(looper, callback, listenerType);
        ListenerRegistration registration = new ListenerRegistration();
        registration.client = client;
        registration.active = true;
        registration.listenerHolder = listenerHolder;
        RequestUpdatesCall registerCall = new RequestUpdatesCall(registration, request, 15, false);
        RegistrationBuilder registrationBuilder = new RegistrationBuilder();
        registrationBuilder.autoResolveMissingFeatures = true;
        registrationBuilder.registerCall = registerCall;
        // The registration object doubles as the unregister call, so the client can later remove
        // the listener it tracks.
        registrationBuilder.unregisterCall = registration;
        registrationBuilder.listenerHolder = listenerHolder;
        registrationBuilder.methodKey = 2436;
        return client.registerListener(registrationBuilder.build());
    }

    /**
     * Unregisters by a key made from the inner callback object and the type name, matching only
     * that exact registered instance; the result is continued on the direct executor.
     */
    public Task removeLocationUpdates(LocationCallbackMR locationCallback) {
        LocationCallback callback = locationCallback.getLocationCallback();
        GoogleApi client = (FusedLocationClient) this.fusedLocationProviderClient;
        String listenerType = LocationCallback.class.getSimpleName();
        AppUtilityHelpers.checkNotNull(callback, "Listener must not be null");
        AppUtilityHelpers.checkNotEmptyWithMessage(listenerType, "Listener type must not be empty");
        return client.unregisterListener(new ListenerKey(callback, listenerType), 2418).continueWith(CallbackExecutors.direct, LocationRemoteCalls.discardResult);
    }

}
