package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixvadex.MapsRuler3Library.ZoomableImageView;

/**
 * Double tap on the zoomable image: an image shown above minScale goes back to fitted, any other
 * zooms in twofold about the tap.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final ZoomableImageView view;

    public final int kind;

    public GestureListener(ZoomableImageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (view.currentScale > view.minScale) {
            view.fitImageToView();
        } else {
            view.currentScale *= 2f;
            view.matrix.postScale(2f, 2f, event.getX(), event.getY());
            view.constrainTranslation();
            view.setImageMatrix(view.matrix);
        }
        return true;
    }
}
