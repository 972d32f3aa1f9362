package unnamed;

/**
 * Stand-in for a query whose listener TaskRunner kind 16 gives the results, under the query's key.
 */
public class PendingQuery {
    public Object listener;
    public Object key;
}
