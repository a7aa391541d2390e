/*
 * Holds privateWaybillIcon and privateWaybillUrl as two strings and copies them through an Android
 * Parcel via CREATOR and the Parcel constructor.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PrivacyProtectService implements Parcelable, IMTOPDataObject {

    public String privateWaybillIcon;

    public String privateWaybillUrl;

    public static final Creator<PrivacyProtectService> CREATOR = new Creator<PrivacyProtectService>() {
        @Override
        public PrivacyProtectService createFromParcel(Parcel source) {return new PrivacyProtectService(source);}

        @Override
        public PrivacyProtectService[] newArray(int size) {return new PrivacyProtectService[size];}
    };

    public PrivacyProtectService(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both fields are strings, so swapping these two writes would not fail at runtime. The
        // values would instead land silently in each other's fields on read, so keep this order
        // matched with the constructor.
        dest.writeString(this.privateWaybillIcon);
        dest.writeString(this.privateWaybillUrl);
    }

    public PrivacyProtectService(Parcel in) {
        this.privateWaybillIcon = in.readString();
        this.privateWaybillUrl = in.readString();
    }
}
