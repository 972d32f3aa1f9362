package unnamed;

/**
 * Stand-in for the Firebase options taken (and ignored) by ComponentRegistrarDispatcher's
 * constructor.
 */
public class RegistrarOptions {
}
