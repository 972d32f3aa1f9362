package unnamed;

/**
 * Stand-in for the datatransport default quality-of-service value that LogRequest compares and
 * prints.
 */
public final class DefaultPolicy {
    public static final DefaultPolicy DEFAULT = new DefaultPolicy();

    @Override
    public String toString() {
        return "DEFAULT";
    }
}
