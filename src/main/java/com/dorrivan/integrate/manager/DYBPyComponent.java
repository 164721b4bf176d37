/*
 * Lazily created singleton that answers payment settings from the config SDKDYB loaded.
 */
package com.dorrivan.integrate.manager;

import com.dorrivan.integrate.api.SDKDYB;

/**
 * 支付组件设置。
 */
public class DYBPyComponent {
    private static DYBPyComponent instance = null;

    public static DYBPyComponent getInstance() {
        if (instance == null) {
            instance = new DYBPyComponent();
        }
        return instance;
    }

    /**
     * 配置 isSimulate 为 "true" 时是模拟支付（先弹出参数对话框）。
     */
    public boolean isSimulate() {
        // parseBoolean ignores case and gives false for a missing key. The config must already be
        // loaded, or getSDKParams returns null.
        return Boolean.parseBoolean(SDKDYB.getInstance().getSDKParams().getValue("isSimulate"));
    }
}
