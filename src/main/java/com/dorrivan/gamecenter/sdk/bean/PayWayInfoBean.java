/*
 * Holds the payment-channel configuration: string constants naming each channel, a status and info
 * pair, an on/off int flag per channel, a separate payStatus, and a list of PayWayInfo entries.
 * The channel flag getters return their ints as decimal strings, so a flag set to PAY_WAY_OPEN
 * reads back as "1".
 */
package com.dorrivan.gamecenter.sdk.bean;

import java.util.ArrayList;

public class PayWayInfoBean {

    public static final int PAY_WAY_OPEN = 1;        //支付开启
    public static final int PAY_WAY_CLOSE = 0;       //支付关闭

    /**
     * Channel names; H5PaySelectActivity compares a pay name with WX_PAY_H5 and ALI_PAY_H5 to
     * decide which option to show.
     */
    public static final String WX_PAY_H5 = "sdkwxpay";          //微信支付H5支付
    public static final String WX_SDK = "wxpay";                //微信支付SDK支付
    public static final String ALI_PAY_H5 = "sdkalipay";        //支付宝H5支付
    public static final String ALI_PAY_SDK = "alipay" ;         //支付宝SDK支付
    public static final String IPAY_H5 = "ipay";                //iPay支付

    private String info;
    private int status;

    /**
     * Per-channel flags meant to hold PAY_WAY_OPEN or PAY_WAY_CLOSE; a flag never set stays 0,
     * which equals PAY_WAY_CLOSE.
     */
    private int wxPay;             //微信SDK
    private int wxH5Pay;           //微信H5
    private int aliPay;            //支付宝SDK
    private int aliH5Pay;          //支付宝H5
    private int iPay;
    private int yeePay;
    private int payStatus;

    private ArrayList<PayWayInfo> payWayInfoList;

    /**
     * Each channel flag getter converts the stored int with String.valueOf, e.g. 0 becomes "0",
     * while its setter takes the plain int.
     */
    public String getiPay() {
        return String.valueOf(iPay);
    }

    public void setiPay(int iPay) {
        this.iPay = iPay;
    }

    public String getAliPay() {
        return String.valueOf(aliPay);
    }

    public void setAliPay(int aliPay) {
        this.aliPay = aliPay;
    }

    public String getWxPay() {
        return String.valueOf(wxPay);
    }

    public void setWxPay(int wxPay) {
        this.wxPay = wxPay;
    }

    public String getYeePay() {
        return String.valueOf(yeePay);
    }

    public void setYeePay(int yeePay) {
        this.yeePay = yeePay;
    }

    public String getAliH5Pay() {
        return String.valueOf(aliH5Pay);
    }

    public void setAliH5Pay(int aliH5Pay) {
        this.aliH5Pay = aliH5Pay;
    }

    public String getWxH5Pay() {
        return String.valueOf(wxH5Pay);
    }

    public void setWxH5Pay(int wxH5Pay) {
        this.wxH5Pay = wxH5Pay;
    }

    /**
     * status and payStatus, unlike the channel flags, are returned as plain ints.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public ArrayList<PayWayInfo> getPayWayInfoList() {
        return payWayInfoList;
    }

    public void setPayWayInfoList(ArrayList<PayWayInfo> payWayInfoList) {
        this.payWayInfoList = payWayInfoList;
    }
}
