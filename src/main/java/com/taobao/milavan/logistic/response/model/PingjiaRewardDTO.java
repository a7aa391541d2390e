/*
 * Holds desc, picUrl2 and url as strings and round-trips them through an Android Parcel using
 * CREATOR and the Parcel constructor.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PingjiaRewardDTO implements IMTOPDataObject, Parcelable {
    public String desc;
    public String picUrl2;
    public String url;



    public static final Creator<PingjiaRewardDTO> CREATOR = new Creator<PingjiaRewardDTO>() {
        @Override
        public PingjiaRewardDTO createFromParcel(Parcel source) {
            return new PingjiaRewardDTO(source);
        }

        @Override
        public PingjiaRewardDTO[] newArray(int size) {
            return new PingjiaRewardDTO[size];
        }
    };

    public PingjiaRewardDTO() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the whole wire format: desc, picUrl2, url. Parcel values carry no
        // field names, so the constructor must read in exactly this sequence.
        dest.writeString(this.desc);
        dest.writeString(this.picUrl2);
        dest.writeString(this.url);
    }

    public PingjiaRewardDTO(Parcel in) {
        this.desc = in.readString();
        this.picUrl2 = in.readString();
        this.url = in.readString();
    }
}
