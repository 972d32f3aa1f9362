package unnamed;

/**
 * Resumes the delegate with the job's final state and never lets itself be cancelled, because
 * allowsCancellation returns false.
 */
public final class ExceptionContinuationResumer extends AbstractContinuation {
    public final ContinuationDelegate continuation;

    public ExceptionContinuationResumer(ContinuationDelegate contDelegate) {
        super();
        this.continuation = contDelegate;
    }

    @Override
    public final boolean allowsCancellation() {
        return false;
    }

    @Override
    public final void resumeWithException(Throwable exception) {
        Object obj = getJob().getState();
        // A FailureResult resumes the continuation with a failure built from its cause; any other
        // state is unboxed and passed on as the value.
        if (obj instanceof FailureResult) {
            continuation.resumeWith(UnitFormatter.createFailure(((FailureResult) obj).cause));
        } else {
            continuation.resumeWith(PolygonMath.unboxState(obj));
        }
    }
}
