/*
 * Both public entry points gather three parallel lists (point lists, colours and closed flags) and
 * hand them to drawTile. drawTile finds one bounding box over all points, scales it uniformly into
 * the tile minus a margin and strokes each shape as a path on a bitmap. makeThumbnail takes every
 * non-null record of a saved bundle; createMeasurementThumbnail takes one live measurement and a
 * square size. The result is an ImageView with a faint rounded background, clipped to its outline.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvadex.MapsRuler3Library.MeasurementRecordMapper;
import com.ixvadex.maps.LatLngMR;
import com.ixvadex.persistence.mapdata.MapGeometryType;
import com.ixvadex.persistence.record.MeasurementRecord;
import com.ixvadex.persistence.record.MeasurementRecordBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn thumbnails of measurements: each shape's points fitted into a rounded tile, in its line
 * colour.
 */
public final class MeasurementThumbnails {

    private MeasurementThumbnails() {
    }

    /**
     * Draws every measurement of the bundle into one tile of widthDp by heightDp.
     */
    public static ImageView makeThumbnail(Context context, MeasurementRecordBundle bundle,
                                          int widthDp, int heightDp, int radiusDp) {
        ArrayList<List<LatLngMR>> shapes = new ArrayList<List<LatLngMR>>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        ArrayList<Boolean> closed = new ArrayList<Boolean>();
        // A null bundle or measurement list leaves the lists empty, and drawTile then returns a
        // blank tile.
        if (bundle != null && bundle.getMeasurements() != null) {
            for (MeasurementRecord record : bundle.getMeasurements()) {
                if (record == null) {
                    continue;
                }
                shapes.add(MeasurementRecordMapper.toPointStack(record));
                // A record without a map style is drawn in dark grey.
                colors.add(record.getMapStyle() == null ? Color.DKGRAY : record.getMapStyle().getStrokeColor());
                // Only POLYGON geometry closes the path; every other type is drawn open.
                closed.add(record.getMapGeometry().getGeometryType() == MapGeometryType.POLYGON);
            }
        }
        return drawTile(context, shapes, colors, closed, widthDp, heightDp, radiusDp);
    }

    public static ImageView createMeasurementThumbnail(Context context, Measurement measurement,
                                                       int sizeDp, int radiusDp) {
        ArrayList<List<LatLngMR>> shapes = new ArrayList<List<LatLngMR>>();
        ArrayList<Integer> colors = new ArrayList<Integer>();
        ArrayList<Boolean> closed = new ArrayList<Boolean>();
        if (measurement != null && measurement.points != null) {
            // The measurement's own points stack is passed, not a copy.
            shapes.add(measurement.points);
            colors.add(measurement.lineColor);
            closed.add(measurement.isPolygon);
        }
        return drawTile(context, shapes, colors, closed, sizeDp, sizeDp, radiusDp);
    }

    private static ImageView drawTile(Context context, List<List<LatLngMR>> shapes, List<Integer> colors,
                                      List<Boolean> closed, int widthDp, int heightDp, int radiusDp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are rounded to whole pixels and kept at 1 or more, since Bitmap.createBitmap
        // rejects a zero width or height.
        int width = Math.max(1, Math.round(widthDp * density));
        int height = Math.max(1, Math.round(heightDp * density));
        // The bounds start at the extremes so the first point sets each one; with no points they
        // stay inverted, span becomes negative and the scale-1 branch is taken.
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (List<LatLngMR> points : shapes) {
            for (LatLngMR point : points) {
                minLat = Math.min(minLat, point.latitude);
                maxLat = Math.max(maxLat, point.latitude);
                minLng = Math.min(minLng, point.longitude);
                maxLng = Math.max(maxLng, point.longitude);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1f, 2f * density));
        float margin = 6f * density;
        // One scale for both axes keeps the shape's proportions; a single point or an empty tile
        // falls back to a scale of 1.
        double span = Math.max(maxLat - minLat, maxLng - minLng);
        // For example, a 48 by 48 px tile at density 1 has a margin of 6, and a shape spanning
        // 0.002 degrees of latitude and 0.001 of longitude gets (48 - 12) / 0.002 = 18000 px per
        // degree, so it fills 36 px vertically. The smaller inner side is used so both axes fit.
        double scale = span > 0 ? Math.min(width - 2 * margin, height - 2 * margin) / span : 1;
        for (int i = 0; i < shapes.size(); i++) {
            List<LatLngMR> points = shapes.get(i);
            if (points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int j = 0; j < points.size(); j++) {
                // Each point is offset from the box centre and scaled, which centres the shape; y
                // is subtracted because latitude grows north while canvas y grows downward.
                float x = (float) (width / 2f + (points.get(j).longitude - (minLng + maxLng) / 2) * scale);
                float y = (float) (height / 2f - (points.get(j).latitude - (minLat + maxLat) / 2) * scale);
                if (j == 0) {
                    path.moveTo(x, y);
                    // A circle as wide as the stroke marks the first point, so a single-point
                    // shape still shows a dot; the second moveTo restarts the line from the point
                    // itself rather than from the circle.
                    path.addCircle(x, y, paint.getStrokeWidth() / 2, Path.Direction.CW);
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (closed.get(i)) {
                // close() adds the edge from the last point back to the first one.
                path.close();
            }
            // A colour of 0 is fully transparent and would not show, so it falls back to dark
            // grey.
            paint.setColor(colors.get(i) == 0 ? Color.DKGRAY : colors.get(i));
            canvas.drawPath(path, paint);
        }
        ImageView imageView = new ImageView(context);
        // The view is sized to the bitmap in pixels, so it is drawn without scaling.
        imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        imageView.setImageBitmap(bitmap);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(radiusDp * density);
        // Alpha 40 of 255 gives a faint grey-blue tile behind the strokes.
        background.setColor(Color.argb(40, 120, 140, 150));
        imageView.setBackground(background);
        // Clipping to the outline trims the bitmap to the background's rounded corners.
        imageView.setClipToOutline(true);
        return imageView;
    }
}
