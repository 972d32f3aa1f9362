package unnamed;

/**
 * Stand-in for the protobuf-lite builder of StatusMessage.
 */
public final class StatusMessageBuilder extends DefaultInstanceBuilder {

    public StatusMessageBuilder(StatusMessage defaultInstance) {
        super(defaultInstance);
    }
}
