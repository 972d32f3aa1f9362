// Stand-in for Google Play Services' location SettingsClient type (not served here).
package unnamed;

public interface SettingsClient {
}
