/*
 * Rounds the corners of a BlurView by clipping its drawing to a rounded rectangle whose radius is
 * set with setCornerRadiusPx; at radius 0 it draws the view unclipped.
 */
package com.ixvadex.MapsRuler3Library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import eightbitlab.com.blurview.BlurView;

public class GlassBlurView extends BlurView {

    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();
    public float cornerRadiusPx;

    public GlassBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Radius 0, the default, skips building the path and draws the plain rectangle.
        if (cornerRadiusPx <= 0f) {
            super.draw(canvas);
            return;
        }

        float w = getWidth();
        float h = getHeight();
        bounds.set(0f, 0f, w, h);
        clipPath.reset();
        clipPath.addRoundRect(bounds, cornerRadiusPx, cornerRadiusPx, Path.Direction.CW);

        // The clip is undone with restoreToCount, so it only affects this view's own drawing.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    public void setCornerRadiusPx(float cornerRadiusPx) {
        // Negative radii are clamped to 0, and invalidate makes the view redraw with the new clip.
        this.cornerRadiusPx = Math.max(0f, cornerRadiusPx);
        invalidate();
    }
}
