package unnamed;

/**
 * Stand-in for Material's cut corner treatment.
 */
public class CutCorner extends CornerStyle {
}
