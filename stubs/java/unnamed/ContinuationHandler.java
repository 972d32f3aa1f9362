// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

/**
 * Passes the previous step's result on (kind 5 after the fetch, kind 4 after storing defaults);
 * a failure is thrown on.
 */
public final class ContinuationHandler implements Continuation {

    public final int kind;

    public ContinuationHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object then(Task task) {
        return task.getResult();
    }
}
