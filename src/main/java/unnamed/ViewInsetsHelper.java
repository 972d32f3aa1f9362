package unnamed;

import android.view.View;

/**
 * Attaches a window insets listener to a view and asks for an insets pass at once.
 */
public final class ViewInsetsHelper {

    public static void setOnApplyWindowInsetsListener(View view, View.OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener);
        view.requestApplyInsets();
    }
}
