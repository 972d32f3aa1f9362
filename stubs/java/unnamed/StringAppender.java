package unnamed;

/**
 * Stand-in for the string-building helper used by AppUtilityHelpers.checkOnLooperThread.
 */
public final class StringAppender {

    public static void appendAll(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
    }
}
