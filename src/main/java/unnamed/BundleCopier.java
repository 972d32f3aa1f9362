package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class BundleCopier {
    // Equatorial radius; one degree along it is the 111 320 m that LocalProjection uses.
    private static final double EARTH_RADIUS = 6378137.0d;

    /**
     * Signed area of the ring on the sphere in square metres, positive when the points run
     * counter-clockwise (east, then north). The ring is closed implicitly; under 3 points give 0.
     */
    public static double measureArea(List<LatLng> ring) {
        int size = ring.size();
        if (size < 3) {
            return 0.0d;
        }
        double sum = 0.0d;
        for (int i = 0; i < size; i++) {
            LatLng previous = ring.get((i + size - 1) % size);
            LatLng current = ring.get(i);
            LatLng next = ring.get((i + 1) % size);
            // Longitude steps are taken the short way round, so a ring across ±180° stays small.
            double step = Math.IEEEremainder(next.longitude - previous.longitude, 360.0d);
            sum += Math.toRadians(step) * Math.sin(Math.toRadians(current.latitude));
        }
        return -sum * EARTH_RADIUS * EARTH_RADIUS / 2.0d;
    }

    /**
     * With false, the window's content is laid out behind the system bars (edge to edge).
     */
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(decorFitsSystemWindows);
            return;
        }
        View decorView = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        int visibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(decorFitsSystemWindows ? visibility & ~flags : visibility | flags);
    }

    /**
     * Remembers that the user has rated the app.
     */
    public static void copy(Context context) {
        context.getSharedPreferences("MapsRuler_Preferences", Context.MODE_PRIVATE).edit().putBoolean("isAppRated", true).apply();
    }

    /**
     * 0 (granted) when the app holds the permission, else -1 (denied).
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
