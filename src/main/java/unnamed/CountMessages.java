package unnamed;

import java.util.ArrayList;

public final class CountMessages {

    private CountMessages() {
    }

    /**
     * The prefix followed by the count, e.g. "Imported point " and 3 give "Imported point 3".
     */
    public static String withCount(int count, String prefix) {
        return prefix + count;
    }

    /**
     * Stand-in for protobuf-lite's helper that makes a changeable copy of a repeated field.
     */
    public static ProtobufList mutableCopy(ProtobufList list) {
        return new EmptyProtobufList(new ArrayList(list), true);
    }
}
