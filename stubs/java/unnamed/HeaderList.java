package unnamed;

/**
 * Stand-in for OkHttp's header list, as ThrowableWrapper.parseCacheControl reads it: name and
 * value of each header by position.
 */
public interface HeaderList {

    int size();

    String nameAt(int index);

    String valueAt(int index);
}
