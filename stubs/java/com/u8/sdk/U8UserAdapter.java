package com.u8.sdk;

/**
 * Stand-in for the U8 host framework's U8UserAdapter: IUser with empty defaults for what a channel
 * plugin leaves out; the plugin says which methods it supports.
 */
public abstract class U8UserAdapter implements IUser {

    public abstract boolean isSupportMethod(String methodName);

    @Override
    public void loginCustom(String customParam) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void postGiftCode(String giftCode) {
    }
}
