package unnamed;

/**
 * Stand-in for protobuf-lite's parser type held by the messages.
 */
public class MessageParser {
}
