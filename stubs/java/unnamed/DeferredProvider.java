package unnamed;

/**
 * Stand-in for Firebase's deferred provider filled by TaskRunner kind 3: it holds the empty
 * placeholder until the real provider is set once.
 */
public class DeferredProvider {
    public static final ValueProvider EMPTY_PROVIDER = new ValueProvider() {
        @Override
        public Object get() {
            return null;
        }
    };
    public ValueProvider delegate = EMPTY_PROVIDER;
    public ProviderHandler pendingHandler;
}
