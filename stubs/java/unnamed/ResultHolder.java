package unnamed;

/**
 * Stand-in for the holder whose result TaskRunner kind 7 completes.
 */
public class ResultHolder {
    public Object result;
}
