package unnamed;

/**
 * Stand-in for protobuf-lite's parser built from a message's default instance.
 */
public final class DefaultInstanceParser extends MessageParser {
    public final GeneratedMessageLite defaultInstance;

    public DefaultInstanceParser(GeneratedMessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
