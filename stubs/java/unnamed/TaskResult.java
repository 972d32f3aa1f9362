package unnamed;

/**
 * Stand-in for Guava's future task whose result TaskRunner kind 7 sets from a Callable.
 */
public class TaskResult extends SettableResult {
}
