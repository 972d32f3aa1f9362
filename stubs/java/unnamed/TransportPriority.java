package unnamed;

/**
 * Stand-in for datatransport's upload priority.
 */
public enum TransportPriority {
    DEFAULT, VERY_LOW, HIGHEST
}
