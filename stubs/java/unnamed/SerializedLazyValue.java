package unnamed;

import java.io.Serializable;

/**
 * Stand-in for Kotlin's serialized form of an initialized lazy value (LazyValue.writeReplace).
 */
public final class SerializedLazyValue implements Serializable {
    public final Object value;

    public SerializedLazyValue(Object value) {
        this.value = value;
    }
}
