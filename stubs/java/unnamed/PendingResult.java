package unnamed;

/**
 * Stand-in for the value that TaskRunner kind 1 completes a ChainedFuture with.
 */
public class PendingResult {
}
