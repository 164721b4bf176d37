package com.u8.sdk;

import java.util.Map;

/**
 * Stand-in for the U8 host framework's SDKParams: the host's string settings by key.
 */
public class SDKParams {

    private final Map<String, String> settings;

    public SDKParams(Map<String, String> settings) {
        this.settings = settings;
    }

    /**
     * Only string lookup exists; the U8 framework's SDKParams also reads settings as int, boolean
     * and other types.
     */
    public String getString(String key) {
        return settings.get(key);
    }
}
