package unnamed;

/**
 * Stand-in for datatransport's TransportContext: a backend name and a priority.
 */
public final class TransportContextInfo {
    public final String backendName;
    public final TransportPriority priority;

    public TransportContextInfo(String backendName, TransportPriority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    public TransportContextInfo withPriority(TransportPriority newPriority) {
        return new TransportContextInfo(backendName, newPriority);
    }
}
