package unnamed;

/**
 * Holds one fragment reference, fixed at construction.
 */
public final class FragmentHolder {
    public final androidx.fragment.app.d fragment;

    public FragmentHolder(androidx.fragment.app.d fragment) {
        this.fragment = fragment;
    }
}
