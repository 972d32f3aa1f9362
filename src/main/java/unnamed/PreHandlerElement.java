package unnamed;

public final class PreHandlerElement extends ContextElementBase implements ErrorHandler {
    private volatile Object _preHandler;
    public PreHandlerElement() {
        super(UninitializedMarker.KEY);
        // Starts out pointing at itself; volatile makes later writes visible across threads.
        this._preHandler = this;
    }
}
