package unnamed;

import android.widget.PopupWindow;

import com.ixvadex.MapsRuler3Library.MeasureMenuViews;

/**
 * Forgets a menu popup once it is dismissed, so the next one opens fresh.
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final MeasureMenuViews views;

    public PopupDismissListener(int kind, MeasureMenuViews views) {
        this.kind = kind;
        this.views = views;
    }

    @Override
    public void onDismiss() {
        if (kind == 0) {
            views.anchorPopup = null;
        } else {
            views.overlayPopup = null;
        }
    }
}
