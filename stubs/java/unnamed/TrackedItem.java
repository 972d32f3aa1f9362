package unnamed;

/**
 * Stand-in for the key type of ThrowableWrapper's abstract countOf and collectInto (library code;
 * nothing in the app subclasses ThrowableWrapper).
 */
public class TrackedItem {
}
