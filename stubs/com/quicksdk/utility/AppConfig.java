// Stand-in for the host SDK's config store; the real SDK is loaded by the game, not built here.
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    private final Map<String, String> values = new HashMap<>();

    public static AppConfig getInstance() {
        return instance;
    }

    /** Null when the key is unset. */
    public String getConfigValue(String key) {
        return values.get(key);
    }

    /** The host's part: sets a config value; null unsets it. */
    public void setConfigValue(String key, String value) {
        values.put(key, value);
    }
}
