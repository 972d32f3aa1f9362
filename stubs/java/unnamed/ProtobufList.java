package unnamed;

import java.util.List;

/**
 * Stand-in for protobuf-lite's repeated-field list type.
 */
public interface ProtobufList extends List {
}
