// Stand-in for the SDK's remote configuration service; only the external consent handler
// stand-in receives it.
package com.bribetra.sdk.manager.config;

public final class ConfigManager {

    private static final ConfigManager instance = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return ConfigManager.instance;
    }
}
