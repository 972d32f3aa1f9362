package unnamed;

/**
 * One autosave history slot: the Base64 bundle, the title stored beside it and when it was saved.
 */
public final class SessionEntry {
    public final int slot;
    public final String data;
    public final String fallbackName;
    public final long timestamp;

    public SessionEntry(int slot, String data, String fallbackName, long timestamp) {
        this.slot = slot;
        this.data = data;
        this.fallbackName = fallbackName;
        this.timestamp = timestamp;
    }
}
