// Stand-in for Google Play Services' RegistrationMethods.Builder (not served here).
package unnamed;

public final class RegistrationBuilder {
    public boolean autoResolveMissingFeatures;
    public RemoteCall registerCall;
    public RemoteCall unregisterCall;
    public ListenerHolder listenerHolder;
    public int methodKey;

    /** Checks that all three parts are set; the builder itself carries them on. */
    public RegistrationBuilder build() {
        if (registerCall == null || unregisterCall == null || listenerHolder == null) {
            throw new IllegalArgumentException("register, unregister and holder are required");
        }
        return this;
    }
}
