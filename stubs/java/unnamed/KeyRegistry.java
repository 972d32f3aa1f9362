package unnamed;

import java.util.HashMap;

/**
 * Stand-in for the Flogger metadata-key map built by AppUtilityHelpers.buildMapFromKeys: single
 * and repeating keys, each mapped to its kind's marker value.
 */
public final class KeyRegistry {
    public static final Object singleValue = new Object();
    public static final Object repeatingValue = new Object();
    public DefaultSupplier supplier;
    public final HashMap singleEntries = new HashMap();
    public final HashMap repeatingEntries = new HashMap();
}
