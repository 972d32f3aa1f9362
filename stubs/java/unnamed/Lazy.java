package unnamed;

/**
 * Stand-in for Kotlin's Lazy, implemented by LazyValue.
 */
public interface Lazy {

    Object getValue();
}
