package unnamed;

/**
 * Stand-in for the protobuf-lite message repeated in SearchOptions.items.
 */
public class SearchItem {
}
