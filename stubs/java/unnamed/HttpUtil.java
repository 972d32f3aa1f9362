package unnamed;

/**
 * Stand-in for OkHttp's utility holder used by ThrowableWrapper.parseCacheControl.
 */
public final class HttpUtil {
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Seconds from a directive's parameter, clamped to 0..Integer.MAX_VALUE; fallback when the
     * parameter is missing or not a number.
     */
    public static int toNonNegativeInt(int fallback, String parameter) {
        if (parameter == null) {
            return fallback;
        }
        try {
            long value = Long.parseLong(parameter);
            return value < 0 ? 0 : (int) Math.min(value, Integer.MAX_VALUE);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
