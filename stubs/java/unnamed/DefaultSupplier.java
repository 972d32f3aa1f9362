package unnamed;

/**
 * Stand-in for the Flogger default supplier that AppUtilityHelpers.buildMapFromKeys puts in each
 * KeyRegistry; the int selects its kind.
 */
public final class DefaultSupplier {
    public final int kind;

    public DefaultSupplier(int kind) {
        this.kind = kind;
    }
}
