/*
 * Image view that shows its drawable through a transform matrix, refitting the image inside the
 * view and centering it on each size change. Touches drive a small state machine: one finger pans,
 * and a second finger placed far enough away switches to zoom mode. Pinch and other gestures go to
 * a ScaleListener and a GestureListener that receive this view. Every touch ends by applying the
 * matrix.
 */
package com.ixvadex.MapsRuler3Library;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.GestureListener;
import unnamed.ScaleListener;

public class ZoomableImageView extends AppCompatImageView {
public final Matrix matrix = new Matrix();
public final Matrix savedMatrix = new Matrix();
public ScaleGestureDetector scaleDetector;
public GestureDetector gestureDetector;

// Touch modes
private static final int NONE = 0;
private static final int DRAG = 1;
private static final int ZOOM = 2;
public int touchMode = NONE;

// Starting points for touch events
public final PointF startPoint = new PointF();
public final PointF midPoint = new PointF();

// Limits for scaling
public final float minScale = 1f;
public final float maxScale = 5f;
public float currentScale = 1f;

// View dimensions
public int viewWidth;
public int viewHeight;
public int imageWidth;
public int imageHeight;

// Matrix values array
public final float[] matrixValues = new float[9];

public ZoomableImageView(Context context) {
     super(context);
     initGestures(context);
}

public ZoomableImageView(Context context, AttributeSet attrs) {
     super(context, attrs);
     initGestures(context);
}

public ZoomableImageView(Context context, AttributeSet attrs, int defStyle) {
     super(context, attrs, defStyle);
     initGestures(context);
}

public final void initGestures(Context context) {
     // MATRIX scale type is required, since other scale types ignore the image matrix.
     setScaleType(ImageView.ScaleType.MATRIX);
     scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
     gestureDetector = new GestureDetector(context, new GestureListener(this, 1));
}

@Override
public final boolean onTouchEvent(MotionEvent event) {
     // Both detectors see every event first, and returning true keeps the rest of the gesture
     // coming to this view.
     scaleDetector.onTouchEvent(event);
     gestureDetector.onTouchEvent(event);

     int action = event.getAction();
     switch (action & MotionEvent.ACTION_MASK) {
          case MotionEvent.ACTION_DOWN:
               // Each move restarts from this snapshot and adds the total offset from the start
               // point, so offsets never pile up. For example, down at (100, 100) and a move to
               // (130, 90) translate by (30, -10).
               savedMatrix.set(matrix);
               startPoint.set(event.getX(), event.getY());
               touchMode = DRAG;
               break;

          case MotionEvent.ACTION_UP:
          // Lifting either finger ends drag and zoom alike; the finger left down does not pan
          // until a new down event.
          case MotionEvent.ACTION_POINTER_UP:
               touchMode = NONE;
               break;

          case MotionEvent.ACTION_POINTER_DOWN:
               float dist = spacing(event);
               if (dist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(midPoint, event);
                    touchMode = ZOOM;
               }
               break;

          case MotionEvent.ACTION_MOVE:
               // Panning needs a scale above minScale, so an image whose fit scale is 1 or less
               // cannot be dragged.
               if (touchMode == DRAG && currentScale > minScale) {
                    matrix.set(savedMatrix);
                    float dx = event.getX() - startPoint.x;
                    float dy = event.getY() - startPoint.y;
                    matrix.postTranslate(dx, dy);
                    constrainTranslation();
               }
               break;
     }

     setImageMatrix(matrix);
     return true;
}

@Override
public final void onSizeChanged(int w, int h, int oldw, int oldh) {
     super.onSizeChanged(w, h, oldw, oldh);
     viewWidth = w;
     viewHeight = h;
     // Refitting on every size change discards any earlier zoom or pan.
     fitImageToView();
}

public final void fitImageToView() {
     matrix.reset();

     Drawable drawable = getDrawable();
     // Without a drawable the matrix is only reset, not applied, and the stored scale and image
     // size keep their old values.
     if (drawable != null) {
          imageWidth = drawable.getIntrinsicWidth();
          imageHeight = drawable.getIntrinsicHeight();

          float scaleX = viewWidth / (float) imageWidth;
          float scaleY = viewHeight / (float) imageHeight;
          // The smaller ratio keeps the whole image visible. For example, a 2000x1000 image in a
          // 1080x1920 view gets scale 0.54, giving 1080x540, with dx 0 and dy (1920 - 540) / 2 =
          // 690.
          float scale = Math.min(scaleX, scaleY);

          currentScale = scale;

          float dx = (viewWidth - imageWidth * scale) / 2;
          float dy = (viewHeight - imageHeight * scale) / 2;

          matrix.postScale(scale, scale);
          matrix.postTranslate(dx, dy);
          setImageMatrix(matrix);
     }
}

/**
 * Clamps the translation per axis. An image smaller than the view is centered; otherwise the
 * offset stays between view size minus scaled size and 0, so no gap shows at an edge. With view
 * 1000 and scaled 1500, an offset of 100 becomes 0 and -700 becomes -500.
 */
public final void constrainTranslation() {
     matrix.getValues(matrixValues);

     float currentX = matrixValues[Matrix.MTRANS_X];
     float currentY = matrixValues[Matrix.MTRANS_Y];

     float scaledWidth = imageWidth * matrixValues[Matrix.MSCALE_X];
     float scaledHeight = imageHeight * matrixValues[Matrix.MSCALE_Y];

     float maxX = viewWidth - scaledWidth;
     float maxY = viewHeight - scaledHeight;

     float finalX = currentX;
     float finalY = currentY;

     if (scaledWidth < viewWidth) {
          finalX = (viewWidth - scaledWidth) / 2;
     } else {
          finalX = Math.max(maxX, Math.min(currentX, 0));
     }

     if (scaledHeight < viewHeight) {
          finalY = (viewHeight - scaledHeight) / 2;
     } else {
          finalY = Math.max(maxY, Math.min(currentY, 0));
     }

     matrixValues[Matrix.MTRANS_X] = finalX;
     matrixValues[Matrix.MTRANS_Y] = finalY;
     matrix.setValues(matrixValues);
}

private float spacing(MotionEvent event) {
     // With one pointer this returns 0, under the 10 px threshold, so zoom mode is not entered.
     if (event.getPointerCount() < 2) return 0;
     float x = event.getX(0) - event.getX(1);
     float y = event.getY(0) - event.getY(1);
     return (float) Math.sqrt(x * x + y * y);
}

private void midPoint(PointF point, MotionEvent event) {
     if (event.getPointerCount() < 2) return;
     float x = event.getX(0) + event.getX(1);
     float y = event.getY(0) + event.getY(1);
     point.set(x / 2, y / 2);
}
}
