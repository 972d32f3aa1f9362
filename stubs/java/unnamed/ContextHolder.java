package unnamed;

/**
 * Stand-in for the datatransport holder of a TransportContextInfo (TaskRunner kind 14).
 */
public class ContextHolder {
    public Object context;
}
