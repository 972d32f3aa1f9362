package unnamed;

/**
 * Stand-in for the computation whose result TaskRunner kind 9 hands on.
 */
public interface ValueSupplier {

    Object compute() throws Exception;
}
