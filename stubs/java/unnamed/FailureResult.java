package unnamed;

/**
 * Stand-in for Kotlin's failed Result holder made by ThrowableWrapper.wrapThrowable.
 */
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
