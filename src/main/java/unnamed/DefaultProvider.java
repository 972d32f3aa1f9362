package unnamed;

public final class DefaultProvider implements InstanceSupplier {
    public static final DefaultProvider instance = new DefaultProvider();
    public final ValueHolder holder;

    public DefaultProvider() {
        ProvidedDefaults mbTaskClientDefaultMakers = new ProvidedDefaults();
        this.holder = new ValueHolder(mbTaskClientDefaultMakers);
    }

    @Override
    public final Object get() {
        // Returns the same ProvidedDefaults on every call for as long as holder.value is not
        // reassigned.
        ProvidedDefaults mbTaskClientDefaultMakers = (ProvidedDefaults) this.holder.value;
        return mbTaskClientDefaultMakers;
    }
}
