package unnamed;

public abstract class Defaults {

    public static final int value;

    static {
        // Always 0; the block's real effect is loading InitTrigger first.
        value = 0;
        int dummy = InitTrigger.token; // Access to load the class, value unused
    }
}
