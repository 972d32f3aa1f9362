package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Stand-in for Material's FloatingActionButton (only AppUtilityHelpers.onFabButtonChanged names
 * it): a plain image button.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        super(context);
    }
}
