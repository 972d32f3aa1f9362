package unnamed;

/**
 * Stand-in for OkHttp's string helpers used by ThrowableWrapper.parseCacheControl.
 */
public final class TextSearch {

    public static boolean containsChar(String chars, char c) {
        return chars.indexOf(c) >= 0;
    }

    public static CharSequence trimmed(String text) {
        return text.trim();
    }

    /**
     * Index of c at or after from, or the text's length when c does not follow; flags is unused.
     */
    public static int indexOfChar(String text, char c, int from, int flags) {
        int index = text.indexOf(c, from);
        return index < 0 ? text.length() : index;
    }
}
