package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class InterpolationUtils {
    
    public static final LinearInterpolator linearInterpolator;
    public static final EasingCurve easeInCurve;
    public static final EasingCurve easeOutCurve;
    public static final EasingCurve defaultCurve;
    public static final DecelerateInterpolator decelerateInterpolator;
    
    public static float lerp(float start, float end, float t) {
        return StringUtils.interpolate(end, start, t, start);
    }
    
    /**
     * Maps value from [outMin, outMax] onto [inMin, inMax], clamping outside. Equal outMin and
     * outMax never reach the division, since one of the early returns always fires.
     */
    public static float remap(float inMin, float inMax, float outMin, float outMax, float value) {
        if (value <= outMin) {
            return inMin;
        }
        if (value >= outMax) {
            return inMax;
        }
        return InterpolationUtils.lerp(inMin, inMax, (value - outMin) / (outMax - outMin));
    }
    
    public static int lerpInt(int start, float t, int end) {
        // Rounds half up: lerpInt(0, 0.5f, 5) gives 0 + round(2.5) = 3.
        return start + Math.round((end - start) * t);
    }
    
    static {
        linearInterpolator = new LinearInterpolator();
        easeInCurve = new EasingCurve(1);
        easeOutCurve = new EasingCurve(0);
        defaultCurve = new EasingCurve(EasingCurve.DEFAULT_TYPE);
        decelerateInterpolator = new DecelerateInterpolator();
    }
}
