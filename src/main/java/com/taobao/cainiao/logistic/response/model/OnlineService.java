/*
 * Holds the online customer-service URLs and the icon URL and title shown with them, and parcels
 * the four strings in declaration order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 在线客服跳转地址
 */
public class OnlineService  implements IMTOPDataObject,Parcelable{

    public String onlineServiceUrl;
    public String onlineServicePreUrl;
    public String onlineIconUrl;
    public String onlineIconTitle;

    public OnlineService() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed and come back as null.
        dest.writeString(onlineServiceUrl);
        dest.writeString(onlineServicePreUrl);
        dest.writeString(onlineIconUrl);
        dest.writeString(onlineIconTitle);
    }

    public OnlineService(Parcel in) {
        // Because all four fields are strings, a mismatch in read order would not fail but would
        // silently swap values, so keep this sequence identical to writeToParcel.
        onlineServiceUrl = in.readString();
        onlineServicePreUrl = in.readString();
        onlineIconUrl = in.readString();
        onlineIconTitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OnlineService> CREATOR = new Creator<OnlineService>() {
        @Override
        public OnlineService createFromParcel(Parcel in) {
            return new OnlineService(in);
        }

        @Override
        public OnlineService[] newArray(int size) {
            return new OnlineService[size];
        }
    };
}
