// Stand-in for Google Play Services' RemoteCall (not served here): one call run against an API's
// client, completing the task.
package unnamed;

public interface RemoteCall {
    void run(Object client, TaskImpl task) throws Exception;
}
