package unnamed;

import android.view.View;

/**
 * One action of the measurement panel: whether it shows, its icon, its label and what a click
 * does.
 */
public final class ActionItem {
    public final boolean visible;
    public final int iconRes;
    public final CharSequence label;
    public final View.OnClickListener clickListener;

    public ActionItem(boolean visible, int iconRes, CharSequence label, View.OnClickListener clickListener) {
        this.visible = visible;
        this.iconRes = iconRes;
        this.label = label;
        this.clickListener = clickListener;
    }
}
