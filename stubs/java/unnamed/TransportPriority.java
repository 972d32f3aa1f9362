package unnamed;

/**
 * Stand-in for datatransport's upload priority.
 */
public enum TransportPriority {
    HIGHEST
}
