package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for protobuf-lite's helper that makes a changeable copy of a repeated field.
 */
public final class CountMessages {

    public static ProtobufList mutableCopy(ProtobufList list) {
        return new EmptyProtobufList(new ArrayList(list), true);
    }
}
