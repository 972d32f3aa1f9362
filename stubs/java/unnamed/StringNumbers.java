package unnamed;

/**
 * Stand-in for Kotlin's String.toLongOrNull (decimal) used by
 * AppUtilityHelpers.getLongSystemProperty.
 */
public final class StringNumbers {

    public static Long toLongOrNull(String text) {
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
