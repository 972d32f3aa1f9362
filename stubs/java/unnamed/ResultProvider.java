package unnamed;

/**
 * Stand-in for the Firebase provider interface that ComponentRegistrarDispatcher implements.
 */
public interface ResultProvider {

    Object getVersionCode(ResultContext resultContext);
}
