package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a gallery tile slightly while it is pressed. The event is not consumed, so the tile's
 * click listener still fires.
 */
public final class TileTouchListener implements View.OnTouchListener {
    public final int mode;

    public TileTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.animate().scaleX(0.97f).scaleY(0.97f).setDuration(90L).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.animate().scaleX(1f).scaleY(1f).setDuration(120L).start();
                break;
            default:
                break;
        }
        return false;
    }
}
