package unnamed;

/**
 * Stand-in for the Kotlin trim used by PolygonAreaUtils.addHeaderLenient.
 */
public final class TextTrimmer {

    public static CharSequence trim(String text) {
        return text.trim();
    }
}
