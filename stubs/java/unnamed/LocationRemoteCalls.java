// Stand-in for Google Play Services' fused-location call lambdas (not served here): kind 0 reads the
// last location, kind 1 is the continuation that drops an unregister result.
package unnamed;

public final class LocationRemoteCalls implements RemoteCall, Continuation {
    public static final LocationRemoteCalls lastLocation = new LocationRemoteCalls(0);
    public static final LocationRemoteCalls discardResult = new LocationRemoteCalls(1);
    private final int kind;

    private LocationRemoteCalls(int kind) {
        this.kind = kind;
    }

    @Override
    public void run(Object client, TaskImpl task) {
        task.setResult(((LocationManagerClient) client).getLastLocation());
    }

    @Override
    public Object then(Task task) {
        task.getResult();
        return null;
    }
}
