package com.ss.android.common.applog;

import android.content.Context;

/**
 * Stand-in for the Toutiao applog SDK's TeaConfigBuilder, written from DybSdkMatrix's call. The
 * built config is the builder itself.
 */
public class TeaConfigBuilder {

    String appName;
    String channel;
    int aid;

    /**
     * create ignores its Context and returns an empty builder, whereas the applog SDK's builder is
     * made for the given context.
     */
    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public TeaConfigBuilder createTeaConfig() {
        return this;
    }
}
