package unnamed;

/**
 * Stand-in for protobuf-lite's raw message schema, as StatusMessage builds it.
 */
public final class RawMessageInfo extends MessageInfo {

    public RawMessageInfo(GeneratedMessageLite defaultInstance, String info, Object[] objects) {
        super(defaultInstance, info, objects);
    }
}
