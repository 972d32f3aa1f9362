package unnamed;

public final class FirstPartyApiFlags {
    public static final BooleanFlag removeConflictingFirstPartyApisDev;

    static {
        // Assigned once during class initialization; the field is final.
        removeConflictingFirstPartyApisDev = FlagProvider.provider.booleanFlag("measurement.remove_conflicting_first_party_apis.dev", false);
    }
}
