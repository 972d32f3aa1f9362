package unnamed;

import com.ixvadex.maps.MapMR;

/**
 * Camera animation callback; the map screen needs no action when an animation ends.
 */
public final class CameraAnimationCallback implements MapMR.CancelableCallbackMR {
    @Override
    public void onFinish() {
    }

    @Override
    public void onCancel() {
    }
}
