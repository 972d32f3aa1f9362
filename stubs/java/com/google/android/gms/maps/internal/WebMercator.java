// Part of the in-memory stand-in for the Google Maps service (not served here): the Web-Mercator
// projection of one camera and viewport, pixels to LatLng and back.
package com.google.android.gms.maps.internal;

import android.graphics.Point;

import com.google.android.gms.maps.model.LatLng;

final class WebMercator {
    private final LatLng target;
    private final double scale;
    private final double centreX;
    private final double centreY;
    final int width;
    final int height;

    /** padding is left, top, right, bottom in pixels. */
    WebMercator(LatLng target, float zoom, float density, int width, int height, int[] padding) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.scale = 256.0 * Math.pow(2.0, zoom) * density;
        this.centreX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        this.centreY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    /** 0 at longitude -180, 1 at +180. */
    static double worldX(LatLng point) {
        return (point.longitude + 180.0) / 360.0;
    }

    /** 0 at the north edge, 1 at the south edge of the square world. */
    static double worldY(LatLng point) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static LatLng fromWorld(double x, double y) {
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y)))), 360.0 * x - 180.0);
    }

    Point toScreen(LatLng point) {
        double dx = worldX(point) - worldX(target);
        // The shorter way round the antimeridian.
        if (dx > 0.5) {
            dx -= 1.0;
        } else if (dx < -0.5) {
            dx += 1.0;
        }
        double dy = worldY(point) - worldY(target);
        return new Point((int) Math.round(centreX + dx * scale), (int) Math.round(centreY + dy * scale));
    }

    LatLng fromScreen(Point point) {
        return fromWorld(worldX(target) + (point.x - centreX) / scale, worldY(target) + (point.y - centreY) / scale);
    }
}
