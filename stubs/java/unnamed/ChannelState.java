package unnamed;

/**
 * Stand-in for a kotlinx-coroutines marker symbol such as AppHelpers.CLOSED: a name and an ordinal.
 */
public final class ChannelState {
    public final String name;
    public final int ordinal;

    public ChannelState(String name, int ordinal) {
        this.name = name;
        this.ordinal = ordinal;
    }

    @Override
    public String toString() {
        return name;
    }
}
