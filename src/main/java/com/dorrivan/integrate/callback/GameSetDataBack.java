/*
 * Stored by SDKDYB.setData and read back through getSetDataCallBack.
 */
package com.dorrivan.integrate.callback;

/**
 * 角色数据上报结果回调
 */
public interface GameSetDataBack {
    void setDataSuccess();

    void setDataFail();
}
