package unnamed;

/**
 * Stand-in for Kotlin's UninitializedPropertyAccessException, thrown by
 * AppHelpers.throwUninitialized; the int is a kind tag the caller passes.
 */
public final class UninitializedPropertyException extends RuntimeException {
    public final int kind;

    public UninitializedPropertyException(String message, int kind) {
        super(message);
        this.kind = kind;
    }
}
