// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

import org.json.JSONObject;

/**
 * One set of values by key.
 */
public final class ConfigContainer {

    public final JSONObject configs;

    public ConfigContainer(JSONObject configs) {
        this.configs = configs;
    }

    public static ConfigContainerBuilder newBuilder() {
        return new ConfigContainerBuilder();
    }
}
