package unnamed;

/**
 * Stand-in for a drag-and-drop library type named only in AppHelpers' abstract drag callbacks
 * (nothing in the app subclasses AppHelpers).
 */
public class DragViewState {
}
