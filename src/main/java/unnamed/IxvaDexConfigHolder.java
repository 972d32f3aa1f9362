package unnamed;

/**
 * Holds the config in use. It starts as a never-fetched default, so the first start requests a
 * fresh one.
 */
public final class IxvaDexConfigHolder {

    private static final IxvaDexConfigHolder INSTANCE = new IxvaDexConfigHolder();

    public Object config = new IxvaDexConfig();

    public static IxvaDexConfigHolder getInstance() {
        return INSTANCE;
    }
}
