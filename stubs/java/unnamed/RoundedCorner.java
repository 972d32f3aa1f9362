package unnamed;

/**
 * Stand-in for Material's rounded corner treatment.
 */
public class RoundedCorner extends CornerStyle {
}
