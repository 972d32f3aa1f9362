package unnamed;

import java.io.Serializable;

/**
 * What ThrowableWrapper.encodeBase64Object writes with Java serialization (the cached config).
 */
public interface SerializablePayload extends Serializable {
}
