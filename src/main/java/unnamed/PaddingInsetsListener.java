package unnamed;

import android.view.View;
import android.view.WindowInsets;

/**
 * Pads a view by its own initial padding plus the system bar insets, so content drawn edge to
 * edge stays clear of the bars.
 */
public final class PaddingInsetsListener implements View.OnApplyWindowInsetsListener {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public PaddingInsetsListener(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        v.setPadding(left + insets.getSystemWindowInsetLeft(),
                top + insets.getSystemWindowInsetTop(),
                right + insets.getSystemWindowInsetRight(),
                bottom + insets.getSystemWindowInsetBottom());
        return insets;
    }
}
