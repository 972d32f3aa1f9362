package unnamed;

/**
 * Stand-in for a constraintlayout-core anchor: its margin and the solver variable made for it.
 */
public class WidgetAnchor {
    public int position;
    public Object solverVariable;
}
