package unnamed;

import android.view.MotionEvent;

/**
 * Gets a map view's touches before the map does. Returning true consumes the touch.
 */
public interface OnDispatchTouchEventListener {
    boolean dispatchTouch(MotionEvent event);
}
