package com.ixvadex.MapsRuler3Library;

import android.view.View;

/**
 * One action button row of the measurement panel: the button and its icon and label views, looked
 * up once inside the button. A null button leaves all three null.
 */
public final class ActionButtonRow {
    public final Object view;
    public final Object icon;
    public final Object label;

    public ActionButtonRow(View view, int iconId, int labelId) {
        this.view = view;
        this.icon = view == null ? null : view.findViewById(iconId);
        this.label = view == null ? null : view.findViewById(labelId);
    }
}
