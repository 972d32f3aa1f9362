package unnamed;

/**
 * Stand-in for the Firebase callback a DeferredProvider runs once its provider arrives.
 */
public interface ProviderHandler {

    void handle(ValueProvider provider);
}
