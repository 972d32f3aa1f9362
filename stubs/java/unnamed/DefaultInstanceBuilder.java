package unnamed;

/**
 * Stand-in for protobuf-lite's builder started from a message's default instance.
 */
public class DefaultInstanceBuilder {
    public final GeneratedMessageLite defaultInstance;

    public DefaultInstanceBuilder(GeneratedMessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}
