package unnamed;

/**
 * The one purchase check of the app (also read as ValueWrapper.isPro). No purchase exists in this
 * program, so it answers unpaid; nothing in the app sets it.
 */
public final class PolygonMath {

    private static boolean premium;

    public static boolean isPremium() {
        return premium;
    }
}
