package unnamed;

/**
 * Stand-in for the Play Services state precondition behind AppUtilityHelpers.checkStateSimple.
 */
public final class StateChecks {

    public static void failState() {
        throw new IllegalStateException();
    }
}
