package unnamed;

public final class CountMessages {

    private CountMessages() {
    }

    /**
     * The prefix followed by the count, e.g. "Imported point " and 3 give "Imported point 3".
     */
    public static String withCount(int count, String prefix) {
        return prefix + count;
    }
}
