// Stand-in for Firebase Remote Config (not served here): it has no server, so every value comes
// from the defaults in res/xml/remote_config_defaults.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigContainerBuilder {

    public JSONObject json = new JSONObject();

    /**
     * Copies the values, so later changes to json do not reach the container.
     */
    public ConfigContainer build() throws JSONException {
        return new ConfigContainer(new JSONObject(json.toString()));
    }
}
