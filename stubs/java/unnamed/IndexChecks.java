package unnamed;

/**
 * Stand-in for Guava's index preconditions used by ImmutableSubList.
 */
public final class IndexChecks {

    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("start " + start + ", end " + end + ", size " + size);
        }
    }

    /**
     * Returns nothing, unlike Guava, which returns the checked index.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }
}
