package unnamed;

import android.view.ScaleGestureDetector;

import com.ixvadex.MapsRuler3Library.ZoomableImageView;

/**
 * Pinch zoom: scales the image about the fingers' focus, keeping the zoom (1 = fitted) between
 * the view's minScale and maxScale.
 */
public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public final ZoomableImageView view;

    public ScaleListener(ZoomableImageView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float newScale = Math.max(view.minScale, Math.min(view.currentScale * detector.getScaleFactor(), view.maxScale));
        float factor = newScale / view.currentScale;
        view.currentScale = newScale;
        view.matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        view.constrainTranslation();
        view.setImageMatrix(view.matrix);
        return true;
    }
}
