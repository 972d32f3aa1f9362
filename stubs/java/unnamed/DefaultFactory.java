package unnamed;

/**
 * Stand-in for the Flogger default factory held in AppUtilityHelpers.defaultFactory; the int
 * selects its kind.
 */
public final class DefaultFactory {
    public final int kind;

    public DefaultFactory(int kind) {
        this.kind = kind;
    }
}
