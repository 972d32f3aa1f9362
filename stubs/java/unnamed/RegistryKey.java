package unnamed;

/**
 * Stand-in for a Flogger metadata key, as AppUtilityHelpers.buildMapFromKeys reads it.
 */
public class RegistryKey {
    public boolean repeating;
}
