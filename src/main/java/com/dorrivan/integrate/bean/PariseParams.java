package com.dorrivan.integrate.bean;

/**
 * 点赞参数。本渠道没有点赞功能，参数只原样交给渠道适配器。
 */
public class PariseParams {
}
