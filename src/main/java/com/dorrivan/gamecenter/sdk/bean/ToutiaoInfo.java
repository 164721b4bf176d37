/*
 * Holds setup values for an analytics hookup: an app name, a channnel string and a numeric aid,
 * each stored and read through plain accessors with no checks.
 */
package com.dorrivan.gamecenter.sdk.bean;

/**
 * 头条统计的接入参数
 */
public class ToutiaoInfo {

    private String appName;
    private String channnel;
    private int aid;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getChannnel() {
        return channnel;
    }

    public void setChannnel(String channnel) {
        this.channnel = channnel;
    }

    public int getAid() {
        return aid;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }
}
