package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * Lets a screen draw behind transparent system bars; its layout pads itself by the insets.
 */
public final class SystemBarHelper {

    private SystemBarHelper() {
    }

    /**
     * lightBars asks for dark status bar icons on a light screen.
     */
    public static void applyStyle(Window window, boolean lightBars) {
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (lightBars) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
