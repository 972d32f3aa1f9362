package unnamed;

/**
 * The app's own config, kept Base64-serialized in preferences. timestamp is when it was last
 * fetched; 0 means never.
 */
public final class IxvaDexConfig implements SerializablePayload {

    private static final long serialVersionUID = 1L;

    public long timestamp;
}
