/*
 * Plain holder for the role data the game reports. SDKDYB passes it to the adapter unchanged.
 * ParamsCheckoutUtils.checkoutSetData requires roleId, roleName, roleLevel, serverId and
 * serverName to be non-empty.
 */
package com.dorrivan.integrate.bean;

/**
 * 游戏上报的角色数据。submitType：1 进入游戏，2 创建角色，3 角色升级，4 退出游戏。
 */
public class SubmitExtraDataParams {
	/**
	 * Defaults to 0 when never set, which matches none of the four listed types.
	 */
	private int submitType;
	private String serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	/**
	 * Levels, VIP level and balance are strings, so the parameter check only sees whether they are
	 * empty, not their numeric range.
	 */
	private String roleLevel;
	private String roleVIPLevel;
	private String roleBalance;
	private String society;
	private String rExInfo;

	public int getSubmitType() {
		return submitType;
	}

	public void setSubmitType(int submitType) {
		this.submitType = submitType;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleVIPLevel() {
		return roleVIPLevel;
	}

	public void setRoleVIPLevel(String roleVIPLevel) {
		this.roleVIPLevel = roleVIPLevel;
	}

	public String getRoleBalance() {
		return roleBalance;
	}

	public void setRoleBalance(String roleBalance) {
		this.roleBalance = roleBalance;
	}

	public String getSociety() {
		return society;
	}

	public void setSociety(String society) {
		this.society = society;
	}

	public void setrExInfo(String rExInfo) {
		this.rExInfo = rExInfo;
	}
}
