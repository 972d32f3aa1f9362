package unnamed;

/**
 * Stand-in for the datatransport client information held by LogRequest.
 */
public class ClientInfo {
}
