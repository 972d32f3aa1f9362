// Stand-in for Google Play Services' location listener registration (not served here); it is
// also the call that unregisters the listener.
package unnamed;

public final class ListenerRegistration implements RemoteCall {
    public GoogleApi client;
    public boolean active;
    public ListenerHolder listenerHolder;

    @Override
    public void run(Object locationClient, TaskImpl task) {
        active = false;
        ((LocationManagerClient) locationClient).removeUpdates(listenerHolder);
        task.setResult(Boolean.TRUE);
    }
}
