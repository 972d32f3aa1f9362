package unnamed;

/**
 * Hands the main screen's menu to the unit dialog's rows.
 */
public final class ActivityHolder {
    public final SettingsMenuCallbacks host;

    public ActivityHolder(SettingsMenuCallbacks host) {
        this.host = host;
    }
}
