package unnamed;

/**
 * Stand-in for datatransport's runtime singleton that TaskRunner kind 14 asks for its uploader.
 */
public final class TransportRuntimeHolder {
    private static final TransportRuntimeHolder INSTANCE = new TransportRuntimeHolder();
    public final TransportUploader uploader = new TransportUploader();

    public static TransportRuntimeHolder getInstance() {
        return INSTANCE;
    }
}
