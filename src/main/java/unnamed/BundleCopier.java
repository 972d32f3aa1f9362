package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class BundleCopier {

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
}
