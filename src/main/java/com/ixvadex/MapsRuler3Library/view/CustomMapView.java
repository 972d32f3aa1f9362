/*
 * A MapView that lets one listener see each touch before the map does. When
 * onDispatchTouchEventListener is set, dispatchTouchEvent casts it to MapTouchAndSearchHandler and
 * calls dispatchTouch; a true result consumes the event, and false passes it on to the normal
 * MapView dispatch.
 */
package com.ixvadex.MapsRuler3Library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.ixvadex.MapsRuler3Library.MapTouchAndSearchHandler;

import unnamed.OnDispatchTouchEventListener;

public class CustomMapView extends MapView {


    public CustomMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    public CustomMapView(Context context) {
        super(context);
    }

    /**
     * Public, and also set through setOnDispatchTouchEventListener; any non-null value must be a
     * MapTouchAndSearchHandler, or the cast in dispatchTouchEvent throws ClassCastException on the
     * next touch.
     */
    public OnDispatchTouchEventListener onDispatchTouchEventListener;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (onDispatchTouchEventListener == null) {
            return super.dispatchTouchEvent(motionEvent);
        }
        // Returning true skips super entirely, so the map never sees an event the handler claims.
        if (((MapTouchAndSearchHandler) onDispatchTouchEventListener).dispatchTouch(motionEvent)) {
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    public OnDispatchTouchEventListener getOnDispatchTouchEventListener() {
        return onDispatchTouchEventListener;
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        onDispatchTouchEventListener = listener;
    }
}
