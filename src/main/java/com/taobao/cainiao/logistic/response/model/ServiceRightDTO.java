/*
 * Holds VIP and consign markers, an icon and a service URL, plus text, a target and an icon for an
 * online-service entry. All are strings parceled in a fixed order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ServiceRightDTO implements IMTOPDataObject, Parcelable {
    /**
     * This is kept as a String rather than a boolean, so it is parceled with writeString and can
     * be null.
     */
    public String isguoguoVIP;
    public String ggConsign;
    public String iconUrl;
    public String serviceUrl;

    public String onlineServiceText;//在线客服文案
    public String onlineServiceUrl;//在线客服跳转target
    public String onlineServiceIconUrl;//在线客服按钮图标

    public ServiceRightDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.isguoguoVIP);
        dest.writeString(this.ggConsign);
        dest.writeString(this.iconUrl);
        dest.writeString(this.serviceUrl);
        // The URL is written before the text, the reverse of declaration order. The constructor
        // also reads onlineServiceUrl first, so the two stay aligned and must be changed together.
        dest.writeString(this.onlineServiceUrl);
        dest.writeString(this.onlineServiceText);
        dest.writeString(this.onlineServiceIconUrl);
    }

    public ServiceRightDTO(Parcel in) {
        this.isguoguoVIP = in.readString();
        this.ggConsign = in.readString();
        this.iconUrl = in.readString();
        this.serviceUrl = in.readString();
        this.onlineServiceUrl = in.readString();
        this.onlineServiceText = in.readString();
        this.onlineServiceIconUrl = in.readString();
    }

    public static final Creator<ServiceRightDTO> CREATOR = new Creator<ServiceRightDTO>() {
        @Override
        public ServiceRightDTO createFromParcel(Parcel source) {
            return new ServiceRightDTO(source);
        }

        @Override
        public ServiceRightDTO[] newArray(int size) {
            return new ServiceRightDTO[size];
        }
    };
}
