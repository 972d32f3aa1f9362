/*
 * Clips a blur view so the blur shows only under a few descendants: the toolbar together with its
 * status bar spacer, a distance pill with curved ends, and an edit panel while it is visible. Each
 * draw call rebuilds notchPath from the current layout positions of those views. The views are
 * found by ID and mapped into this view's coordinates by getBoundsInAncestor. The pill ends are
 * traced by appendNotchCurve from points on an 86x45 grid, and the finished path clips the blur's
 * own drawing.
 */
package com.ixvadex.MapsRuler3Library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.ixvadex.MapsRuler2Pro.R;

import eightbitlab.com.blurview.BlurView;

public class NotchedHeaderBlurView extends BlurView {
    /**
     * The path is rebuilt from scratch on every draw, and the RectF fields below are overwritten
     * before each use.
     */
    public final Path notchPath = new Path();
    public final RectF toolbarBounds = new RectF();
    public final RectF pillBounds = new RectF();
    public final RectF editPathBounds = new RectF();

    public NotchedHeaderBlurView(Context context) {
        super(context);
        // Without this, a ViewGroup that does not draw itself can have draw() skipped, so the
        // clipping override below would never run.
        setWillNotDraw(false);
    }

    public NotchedHeaderBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    @Override
    public final void draw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        notchPath.reset();
        // A view with no size keeps an empty path, which clips away all drawing.
        if (width > 0 && height > 0) {
            float density = getResources().getDisplayMetrics().density;
            float toolbarRadius = 14f * density;

            View statusBarSpacer = findViewById(R.id.statusBarSpacer);
            View toolbar = findViewById(R.id.myToolbar);
            View pill = findViewById(R.id.measurementPillDistance);
            View editPath = findViewById(R.id.LinearLayoutForEditPath);

            if (toolbar != null && toolbar.getWidth() > 0 && toolbar.getHeight() > 0) {
                getBoundsInAncestor(toolbar, toolbarBounds);
                if (statusBarSpacer != null && statusBarSpacer.getWidth() > 0 && statusBarSpacer.getHeight() > 0) {
                    RectF spacerBounds = new RectF();
                    getBoundsInAncestor(statusBarSpacer, spacerBounds);
                    // Raising the top to the spacer's top lets the toolbar shape also cover the
                    // status bar strip above it.
                    toolbarBounds.top = Math.min(toolbarBounds.top, spacerBounds.top);
                }
                // The radii come in pairs for top-left, top-right, bottom-right and bottom-left,
                // so only the bottom corners are rounded, at 14dp.
                notchPath.addRoundRect(
                        toolbarBounds,
                        new float[]{0f, 0f, 0f, 0f, toolbarRadius, toolbarRadius, toolbarRadius, toolbarRadius},
                        Path.Direction.CW
                );
            }

            if (pill != null && pill.getWidth() > 0 && pill.getHeight() > 0) {
                getBoundsInAncestor(pill, pillBounds);
                float pillWidth = pillBounds.width();
                float pillHeight = pillBounds.height();
                if (pillWidth > 0f && pillHeight > 0f) {
                    // Each end keeps the grid's 86:45 ratio at the pill's height but never takes
                    // more than half the width. Example: a 300x45 pill gives ends of 86 and a
                    // center of 128, while a 100x45 pill gives ends of 50 and no center.
                    float capsuleWidth = Math.min(pillWidth / 2f, 86f * pillHeight / 45f);
                    float centerWidth = Math.max(0f, pillWidth - capsuleWidth - capsuleWidth);

                    Path leftNotch = new Path();
                    appendNotchCurve(
                            leftNotch,
                            pillBounds.left,
                            pillBounds.top,
                            capsuleWidth,
                            pillHeight,
                            new float[][]{
                                    {2f, 0f},
                                    {86f, 0f},
                                    {86f, 43f},
                                    {67f, 43f, 57f, 24f, 45f, 13f},
                                    {34f, 4f, 20f, 0f, 2f, 0f}
                            }
                    );
                    notchPath.addPath(leftNotch);

                    if (centerWidth > 0f) {
                        // The center band spans 43/45 of the pill height, matching the y value of
                        // 43 on the inner edges of both end curves.
                        notchPath.addRect(
                                pillBounds.left + capsuleWidth,
                                pillBounds.top,
                                pillBounds.left + capsuleWidth + centerWidth,
                                pillBounds.top + (43f * pillHeight / 45f),
                                Path.Direction.CW
                        );
                    }

                    Path rightNotch = new Path();
                    appendNotchCurve(
                            rightNotch,
                            pillBounds.right - capsuleWidth,
                            pillBounds.top,
                            capsuleWidth,
                            pillHeight,
                            new float[][]{
                                    {0f, 0f},
                                    {84f, 0f},
                                    {66f, 0f, 52f, 4f, 41f, 13f},
                                    {29f, 24f, 19f, 43f, 2f, 43f},
                                    {0f, 43f}
                            }
                    );
                    notchPath.addPath(rightNotch);
                }
            }

            // The edit panel is added only while VISIBLE, with all four corners rounded at 10dp.
            if (editPath != null && editPath.getVisibility() == VISIBLE && editPath.getWidth() > 0 && editPath.getHeight() > 0) {
                getBoundsInAncestor(editPath, editPathBounds);
                float editPathRadius = 10f * density;
                notchPath.addRoundRect(editPathBounds, editPathRadius, editPathRadius, Path.Direction.CW);
            }
        }

        // Saving before the clip and restoring after super.draw keeps the clip from affecting
        // later drawing on the same canvas.
        int saveCount = canvas.save();
        canvas.clipPath(notchPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Adds each ancestor's layout left and top until it reaches this view, giving the descendant's
     * rectangle in this view's coordinates. Translation and scroll offsets are not included. If
     * the descendant is not inside this view, the walk continues to the top of the hierarchy.
     */
    public final void getBoundsInAncestor(View descendant, RectF outBounds) {
        float left = descendant.getLeft();
        float top = descendant.getTop();
        ViewParent parent = descendant.getParent();

        while (parent instanceof View && parent != this) {
            View parentView = (View) parent;
            left += parentView.getLeft();
            top += parentView.getTop();
            parent = parentView.getParent();
        }

        outBounds.set(left, top, left + descendant.getWidth(), top + descendant.getHeight());
    }

    // Points are given on an 86x45 design grid and scaled to the target size.
    public static void appendNotchCurve(Path path,
                                        float startX,
                                        float startY,
                                        float targetWidth,
                                        float targetHeight,
                                        float[][] points) {
        // Example: with a target of 43x45, scaleX is 0.5 and scaleY is 1, so the grid point {86,
        // 43} maps to startX + 43, startY + 43.
        float scaleX = targetWidth / 86f;
        float scaleY = targetHeight / 45f;
        boolean hasStart = false;

        // A 2-value entry moves to the first point and draws a straight line after that. A 6-value
        // entry is a cubic curve given as two control points and an end point. An entry of any
        // other length is ignored.
        for (float[] point : points) {
            if (point.length == 2) {
                float x = startX + (point[0] * scaleX);
                float y = startY + (point[1] * scaleY);
                if (!hasStart) {
                    path.moveTo(x, y);
                    hasStart = true;
                } else {
                    path.lineTo(x, y);
                }
            } else if (point.length == 6) {
                path.cubicTo(
                        startX + (point[0] * scaleX),
                        startY + (point[1] * scaleY),
                        startX + (point[2] * scaleX),
                        startY + (point[3] * scaleY),
                        startX + (point[4] * scaleX),
                        startY + (point[5] * scaleY)
                );
            }
        }

        // Closing joins the last point back to the start, so each end shape is a filled region.
        path.close();
    }
}
