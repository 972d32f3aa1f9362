// Stand-in for Google Play Services' TaskApiCall (not served here).
package unnamed;

public final class TaskApiCall {
    final RemoteCall remoteCall;
    final int methodKey;

    TaskApiCall(RemoteCall remoteCall, int methodKey) {
        this.remoteCall = remoteCall;
        this.methodKey = methodKey;
    }
}
