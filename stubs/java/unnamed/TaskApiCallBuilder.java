// Stand-in for Google Play Services' TaskApiCall.Builder (not served here).
package unnamed;

/**
 * Unlike the library's builder, which takes these through run and setMethodKey, this stub takes
 * them as public fields.
 */
public final class TaskApiCallBuilder {
    public RemoteCall remoteCall;
    public int methodKey;

    public static TaskApiCallBuilder builder() {
        return new TaskApiCallBuilder();
    }

    public TaskApiCall build() {
        if (remoteCall == null) {
            throw new IllegalArgumentException("execute parameter required");
        }
        return new TaskApiCall(remoteCall, methodKey);
    }
}
