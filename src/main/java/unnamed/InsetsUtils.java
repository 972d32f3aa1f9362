/*
 * Attaches a window insets listener to a view, replacing any listener set on it before.
 */
package unnamed;

import android.view.View;

public final class InsetsUtils {

    private InsetsUtils() {
    }

    public static void setInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
    }
}
