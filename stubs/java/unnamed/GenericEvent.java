package unnamed;

/**
 * Stand-in for the datatransport event base class that LogRequest extends.
 */
public abstract class GenericEvent {
}
