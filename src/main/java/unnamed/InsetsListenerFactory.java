package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Window insets listener; kind 3 pads its view by the system bars, so content drawn edge to edge
 * stays clear of them.
 */
public final class InsetsListenerFactory implements View.OnApplyWindowInsetsListener {

    public final int kind;

    public InsetsListenerFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        return insets;
    }
}
