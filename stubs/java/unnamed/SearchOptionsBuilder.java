package unnamed;

/**
 * Stand-in for the protobuf-lite builder of SearchOptions.
 */
public final class SearchOptionsBuilder extends DefaultInstanceBuilder {

    public SearchOptionsBuilder(SearchOptions defaultInstance) {
        super(defaultInstance);
    }
}
