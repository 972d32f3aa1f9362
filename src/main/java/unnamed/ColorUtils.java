package unnamed;

/**
 * Color helpers for ARGB ints.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * Keeps the RGB part of color and puts alpha (0-255) in its top byte.
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0xFFFFFF) | (alpha << 24);
    }
}
