package unnamed;

/**
 * Stand-in for Firebase's marker of a TypeKey without a qualifying annotation.
 */
public @interface UnqualifiedMarker {
}
