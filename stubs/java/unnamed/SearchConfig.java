package unnamed;

/**
 * Stand-in for the protobuf-lite message held in SearchOptions.config; only its default instance
 * is read.
 */
public final class SearchConfig {
    private static final SearchConfig DEFAULT_INSTANCE = new SearchConfig();

    public static SearchConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
