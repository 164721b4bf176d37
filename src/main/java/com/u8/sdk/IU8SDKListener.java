package com.u8.sdk;

import com.u8.sdk.verify.UToken;

/**
 * Game-side callbacks for SDK events. The String overload of onSwitchAccount carries the new
 * token, which the server must verify.
 */
public interface IU8SDKListener {
	/**
	 * 登陆成功的回调方法
	 * @param token -- 登录成功后，运营商返回的token，需要应用服务器进行校验
	 */
	public void onLoginResult(String token);

    public void onAuthResult(UToken token);
	
	/**
	 *  切换账号的回调方法
	 */
	public void onSwitchAccount();
	
	/**
	 * 切换账号成功后，渠道服务器给我们返回的token
	 * 需要游戏将该token回传给应用服务器进行校验
	 * @param token
	 */
	public void onSwitchAccount(String token);
	
	/**
	 * 支付结果回调方法
	 */
	public void onPayResult(PayResult payResult);
	
	/**
	 * 登出回调方法，包含退出也算登出
	 */
	public void onLogout();

    /**
     * Init完成的回调方法
     */
    public void onInitResult(InitResult initResult);
	
	/**
	 * SDK操作结果回调
	 * @param code
	 */
	public void onResult(int code, String msg);
	
	/**
	 * 渠道服sdk完成某些操作，你觉得可能需要上报服务器端，用来统计的log，比如调用支付弹出界面，四方支付完成等
	 * @param serverlog
	 */
	public void onServerLog(String serverlog);
}
