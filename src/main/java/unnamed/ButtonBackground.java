package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;

/**
 * A small button's background: the given shape with a ripple on press. Mode 0 uses a dark ripple
 * for light dialogs, any other mode a light one.
 */
public final class ButtonBackground extends RippleDrawable {

    public ButtonBackground(GradientDrawable shape, int mode) {
        super(ColorStateList.valueOf(mode == 0 ? Color.argb(40, 0, 0, 0) : Color.argb(48, 255, 255, 255)),
                shape, shape);
    }
}
