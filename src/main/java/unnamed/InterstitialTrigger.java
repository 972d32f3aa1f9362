package unnamed;

/**
 * The user actions after which the main screen may show an interstitial ad.
 */
public enum InterstitialTrigger {
    SEGMENT_LABELS_TOGGLE,
    OPEN_RECENT_SESSION
}
