package unnamed;

/**
 * Marker type that adds nothing to BaseEncoder.
 */
public interface EventSink extends BaseEncoder {}
