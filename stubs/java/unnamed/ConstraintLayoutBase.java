package unnamed;

/**
 * Stand-in for constraintlayout-core's root widget container.
 */
public class ConstraintLayoutBase extends LayoutWidget {
}
