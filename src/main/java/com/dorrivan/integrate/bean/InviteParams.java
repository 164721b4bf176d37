package com.dorrivan.integrate.bean;

/**
 * 邀请参数。本渠道没有邀请功能，参数只原样交给渠道适配器。
 */
public class InviteParams {
}
