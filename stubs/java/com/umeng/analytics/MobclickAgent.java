package com.umeng.analytics;

/**
 * Stand-in for the Umeng analytics SDK's MobclickAgent; only its scenario type is used here.
 */
public class MobclickAgent {

    public enum EScenarioType {
        E_UM_GAME
    }
}
