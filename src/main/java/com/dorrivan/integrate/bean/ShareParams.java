package com.dorrivan.integrate.bean;

/**
 * 分享参数。本渠道没有分享功能，参数只原样交给渠道适配器。
 */
public class ShareParams {
}
