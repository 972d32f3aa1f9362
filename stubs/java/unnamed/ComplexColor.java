package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Shader;

/**
 * Stand-in for androidx.core's ComplexColorCompat as ThrowableWrapper.loadComplexColor makes it: a
 * shader, a colour state list or a plain colour.
 */
public final class ComplexColor {
    public final Shader shader;
    public final ColorStateList colorStateList;
    public final int color;

    public ComplexColor(Shader shader, ColorStateList colorStateList, int color) {
        this.shader = shader;
        this.colorStateList = colorStateList;
        this.color = color;
    }

    /**
     * Reads a colour state list resource; its default colour is the plain colour.
     */
    public static ComplexColor inflate(Resources resources, int resourceId, Resources.Theme theme) {
        ColorStateList list = resources.getColorStateList(resourceId, theme);
        return new ComplexColor(null, list, list.getDefaultColor());
    }
}
