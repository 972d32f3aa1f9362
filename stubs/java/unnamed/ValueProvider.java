package unnamed;

/**
 * Stand-in for Firebase's component Provider handed to TaskRunner kinds 3 and 4.
 */
public interface ValueProvider {

    Object get();
}
