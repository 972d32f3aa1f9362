package unnamed;

import android.view.ScaleGestureDetector;

import com.ixvadex.MapsRuler3Library.ZoomableImageView;

/**
 * Pinch zoom: scales the image about the fingers' focus, keeping the image's scale between the
 * view's minScale and maxScale. A scale already outside them (as a fit can leave it) widens the
 * range to it, so a pinch never jumps.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final ZoomableImageView view;

    public ScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float newScale = Math.max(Math.min(view.minScale, view.currentScale),
                Math.min(view.currentScale * detector.getScaleFactor(), Math.max(view.maxScale, view.currentScale)));
        float factor = newScale / view.currentScale;
        view.currentScale = newScale;
        view.matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        view.constrainTranslation();
        view.setImageMatrix(view.matrix);
        return true;
    }
}
