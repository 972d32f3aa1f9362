package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Material's shape drawable as AppHelpers' elevation helpers use it.
 */
public abstract class ElevatedDrawable extends Drawable {
    public final ShadowState shadowState = new ShadowState();
    public float elevation;

    public void setElevation(float elevation) {
        this.elevation = elevation;
        invalidateSelf();
    }

    public void refreshShadow() {
        invalidateSelf();
    }
}
