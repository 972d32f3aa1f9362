package unnamed;

/**
 * One step of the config request. Kind 11 fetches a URL through its HttpRequester callback and
 * hands the response to its target; kind 16 passes a response on to its ConfigLoadCallback.
 */
public final class ConfigRequest {

    public final int kind;

    public boolean done;

    public Object target;

    public Object callback;

    public ConfigRequest(int kind, boolean done) {
        this.kind = kind;
        this.done = done;
    }

    public void fetch(String url) {
        ((HttpRequester) callback).get(url, (ResponseHandler) target);
    }

    public void deliver(String response) {
        done = true;
        ((ConfigLoadCallback) callback).onConfigLoaded(response);
    }
}
