/*
 * Reads subChannel from the config SDKDYB holds, so setApplication or initSDK must have run first.
 */
package com.dorrivan.integrate.util;

import android.content.Context;

import com.dorrivan.integrate.api.SDKDYB;

public class ChannelUtil {

    /**
     * @return 配置的子渠道号 subChannel，没有配置时为 null
     */
    public static String getChannel(Context context) {
        return SDKDYB.getInstance().getSDKParams().getValue("subChannel");
    }
}
