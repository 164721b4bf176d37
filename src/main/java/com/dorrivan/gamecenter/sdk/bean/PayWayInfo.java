/*
 * Describes one server-configured payment way and lets it travel in an Intent or Bundle through
 * Parcelable. writeToParcel and CREATOR must write and read the same fields in the same order:
 * class string, id int, name, then icon.
 */
package com.dorrivan.gamecenter.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 后台配置的一种支付方式（payway_info中的一项）
 */
public class PayWayInfo implements Parcelable {

    private String payWayClass;
    private int payWayId;
    private String name;
    private String icon;

    public static final Creator<PayWayInfo> CREATOR = new Creator<PayWayInfo>() {
        @Override
        public PayWayInfo createFromParcel(Parcel in) {
            PayWayInfo info = new PayWayInfo();
            // Reads in exactly the order writeToParcel writes; reordering either side alone shifts
            // every later field.
            info.payWayClass = in.readString();
            info.payWayId = in.readInt();
            info.name = in.readString();
            info.icon = in.readString();
            return info;
        }

        @Override
        public PayWayInfo[] newArray(int size) {
            return new PayWayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payWayClass);
        dest.writeInt(payWayId);
        dest.writeString(name);
        dest.writeString(icon);
    }

    public String getPayWayClass() {
        return payWayClass;
    }

    public void setPayWayClass(String payWayClass) {
        this.payWayClass = payWayClass;
    }

    public int getPayWayId() {
        return payWayId;
    }

    public void setPayWayId(int payWayId) {
        this.payWayId = payWayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
