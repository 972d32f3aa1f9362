// Stand-in for Google Play Services' GoogleApi.Settings (not served here).
package unnamed;

public final class ApiSettings {
    public static final ApiSettings defaultSettings = new ApiSettings();
}
