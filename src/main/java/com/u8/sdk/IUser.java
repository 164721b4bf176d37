/*
 * Declares the account contract for user plugins: login, custom login, real-name registration,
 * logout, account centre, switching, exit, extra-data submission, anti-addiction queries and gift
 * codes.
 */
package com.u8.sdk;

import org.json.JSONObject;

/**
 * 登录登出接口
 * 
 */
public interface IUser extends IPlugin{
	
	/**
	 * Marks this interface as plugin type 1.
	 */
	public static final int PLUGIN_TYPE = 1;
	
	/**
	 * 登陆接口
	 */
	public void login();
	
	public void loginCustom(String customParam);
	
	/**
	 * 实名制
	 * 
	 */
	public void realNameRegister();
	
	/**
	 * 注销接口
	 */
	public void logout();
	
	/**
	 * 是否支持渠道显示账号中心，或者平台的账号。如果是渠道账号中心返回true，游戏调用之后由渠道处理，返回false，则由平台处理账号中心
	 * @return
	 */
	public boolean showAccountCenter();
	
	/**
	 * 切换账号 -- 如果该账号体系只允许用户账号创建登录创建一次后再也不能更改的，可以加上不支持的操作
	 * 只有真正成功切换才回调onSwitchAccount,否则不要回调onSwitchAccount
	 */
	public void switchLogin();
	
	/**
	 * 退出接口
	 */
	public void exit();
	
	/**
	 * 提交扩展数据到SDK
	 */
	public void submitExtraData(JSONObject jobjData);

    /**
     * 防沉迷查询
     */
    public void queryAntiAddiction();
	
	/**
	 * 提交游戏礼包码
	 */
	public void postGiftCode(String giftCode);
}
