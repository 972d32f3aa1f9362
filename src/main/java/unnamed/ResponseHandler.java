package unnamed;

/**
 * Passes a successful HTTP response on to the request waiting for it.
 */
public final class ResponseHandler {

    public final int kind;

    public final ConfigRequest request;

    public ResponseHandler(int kind, ConfigRequest request) {
        this.kind = kind;
        this.request = request;
    }

    public void onResponse(String response) {
        request.deliver(response);
    }
}
