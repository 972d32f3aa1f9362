package unnamed;

public final class ResumableCall extends ContinuationBase {
    public Object input;

    public int flags;

    public SuspendingOperation owner;

    public Object state;

    public Object argument;

    public ScopeState coroutineOwner;

    public final SuspendingOperation coroutineOwnerRef;

    public ResumableCall(SuspendingOperation coroutineOwnerRef, ContinuationBase completion) {
        super(completion);
        this.coroutineOwnerRef = coroutineOwnerRef;
    }

    @Override
    public final Object resume(final Object input) {
        // step receives null as its first argument, so the input reaches it only through this
        // field.
        this.input = input;
        /* Set the sign bit of flags before re-entering the owner. */
        this.flags |= 0x80000000;
        Object result = coroutineOwnerRef.step(null, this);
        return result;
    }
}
