package unnamed;

/**
 * Service flags for safelist storage.
 */
public final class MeasurementFlags {
    public static final BooleanFlag storeNullSafelist;
    public static final BooleanFlag storeSafelist;

    static {
        // Both flags are created with the default value true.
        FlagFactory provider = FlagProvider.factory;
        storeNullSafelist = provider.createFlag("measurement.service.store_null_safelist", true);
        storeSafelist = provider.createFlag("measurement.service.store_safelist", true);
    }
}
