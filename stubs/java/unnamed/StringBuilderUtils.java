package unnamed;

/**
 * Stand-in for the string-building helper used by PolygonAreaUtils.checkParcelEnd.
 */
public final class StringBuilderUtils {

    public static String appendInt(StringBuilder builder, String text, int value) {
        return builder.append(text).append(value).toString();
    }
}
