package unnamed;

/**
 * Stand-in for constraintlayout-core's dimension behaviour of a widget, as AppHelpers.applyConstraints
 * compares it.
 */
public enum SizeBehaviour {
    FIXED, WRAP_CONTENT, MATCH_PARENT
}
