/*
 * Paints its own background behind a LinearLayout's children: a translucent dark shape with a
 * full-width top strip that narrows through curved shoulders into an inset body with rounded
 * bottom corners. A faint white rounded-rectangle outline is drawn around that inset body.
 * initPaints, run from both constructors, sets up the paints and enables drawing; onDraw rebuilds
 * the path on each draw from the current size and screen density.
 */
package com.ixvadex.MapsRuler3Library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixvadex.MapsRuler2Pro.R;

public class MeasurementDockLayout extends LinearLayout {

    /**
     * The paints, path and rectangle are reused on every draw instead of being allocated per
     * frame.
     */
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path outlinePath = new Path();
    public final RectF bounds = new RectF();

    public MeasurementDockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public MeasurementDockLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    public final void initPaints(Context context) {
        // ViewGroups skip onDraw by default; without this line, the shape would never be painted.
        setWillNotDraw(false);
        setClipToPadding(false);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(context.getColor(R.color.toolbar_translucent_black));

        strokePaint.setStyle(Paint.Style.STROKE);
        // White at alpha 44 of 255. The stroke width stays at its default of 0, which Paint draws
        // as a hairline.
        strokePaint.setColor(Color.argb(44, 255, 255, 255));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // With no size yet, there is nothing to shape, so only the default drawing runs.
        if (width <= 0f || height <= 0f) {
            super.onDraw(canvas);
            return;
        }

        float density = getResources().getDisplayMetrics().density;
        // Each measure is the smaller of a share of the view size and a fixed dp cap. For example,
        // at 1080x60 px and density 3: topRise 10.8, topMinorRadius 9.6, bottomRadius 21.6,
        // sideInset 60 (the cap wins over 151.2), rightX 1020.
        float topRise = Math.min(height * 0.18f, 9f * density);
        float topMinorRadius = Math.min(height * 0.16f, 8f * density);
        float bottomRadius = Math.min(height * 0.36f, 22f * density);
        float sideInset = Math.min(width * 0.14f, 20f * density);
        float rightX = width - sideInset;

        outlinePath.reset();

        // Trace the outline clockwise, starting at the top-left corner.
        outlinePath.moveTo(0f, 0f);

        outlinePath.lineTo(width, 0f); // top-right
        outlinePath.lineTo(width, topMinorRadius); // right outer bend start
        // The right shoulder curves from the outer edge at topMinorRadius inward to rightX, one
        // topRise lower; the body's straight sides start there.
        outlinePath.cubicTo(width, topMinorRadius + topRise * 0.18f, rightX + sideInset * 0.26f, topMinorRadius + topRise, rightX, topMinorRadius + topRise);
        outlinePath.lineTo(rightX, height - bottomRadius); // right-bottom outer corner
        // Rounds the bottom-right corner with bottomRadius, using the corner point as the control
        // point.
        outlinePath.quadTo(rightX, height, rightX - bottomRadius, height);
        outlinePath.lineTo(sideInset + bottomRadius, height); // left-bottom outer corner
        outlinePath.quadTo(sideInset, height, sideInset, height - bottomRadius);
        outlinePath.lineTo(sideInset, topMinorRadius + topRise); // left-top outer bend
        // Mirror of the right shoulder, curving from the body's left side back out to x = 0 at
        // topMinorRadius.
        outlinePath.cubicTo(sideInset - sideInset * 0.26f, topMinorRadius + topRise, 0f, topMinorRadius + topRise * 0.18f, 0f, topMinorRadius);
        outlinePath.close();

        canvas.drawPath(outlinePath, fillPaint);

        // At least 1 px, or half a dp on dense screens, so the outline sits just inside the filled
        // body.
        float strokeInset = Math.max(1f, density * 0.5f);
        bounds.set(
                sideInset + strokeInset,
                topMinorRadius + topRise + strokeInset,
                rightX - strokeInset,
                height - strokeInset
        );
        // The outline covers only the inset body below the shoulders, not the full-width top
        // strip.
        canvas.drawRoundRect(bounds, bottomRadius, bottomRadius, strokePaint);

        // Called after the custom shape, so anything LinearLayout draws in onDraw appears on top
        // of it; the children are drawn later still.
        super.onDraw(canvas);
    }
}
