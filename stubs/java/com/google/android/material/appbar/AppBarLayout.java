package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for Material's AppBarLayout (only AppHelpers.setElevationStateAnimator names it): a
 * vertical linear layout.
 */
public class AppBarLayout extends LinearLayout {

    public AppBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }
}
