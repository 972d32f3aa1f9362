package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a rectangle with rounded corners, for clipping a view to it.
 */
public final class CornerOutlineProvider extends ViewOutlineProvider {
    public final int radiusPx;

    public CornerOutlineProvider(int radiusPx, int kind) {
        this.radiusPx = radiusPx;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
    }
}
