package unnamed;

/**
 * Stand-in for the Kotlin function that LazyValue calls once to make its value.
 */
public interface Initializer {

    Object invoke();
}
