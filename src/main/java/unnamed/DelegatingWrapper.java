package unnamed;

/**
 * Holds a fixed delegate and declares no behaviour of its own.
 */
public final class DelegatingWrapper implements DelegateAware {
    public final DelegateTarget delegate;

    public DelegatingWrapper(DelegateTarget delegate) {
        this.delegate = delegate;
    }
}
