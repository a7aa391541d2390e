/*
 * Holds one reminder and copies it through an Android Parcel: a strategy id, title texts, a
 * jumpUrl and imgUrl, a nested WindowVO and Feature, and a highLight flag. writeToParcel and the
 * Parcel constructor walk the same order, with the flag last.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ReminderDTO implements Parcelable, IMTOPDataObject{
    public String strategyId;

    public String title;
    public String subTitle;
    public String desc;
    public String jumpUrl;
    public String imgUrl;
    public WindowVO windowVO;
    public Feature feature;

    public boolean highLight;




    //============================== Parcelable
    public static final Creator<ReminderDTO> CREATOR = new Creator<ReminderDTO>() {
        @Override
        public ReminderDTO createFromParcel(Parcel source) {
            return new ReminderDTO(source);
        }

        @Override
        public ReminderDTO[] newArray(int size) {
            return new ReminderDTO[size];
        }
    };

    public ReminderDTO(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.strategyId);

        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.desc);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.imgUrl);
        // WindowVO and Feature are written as nested Parcelables, each prefixed with its class
        // name. On read, each is resolved with its own class loader and may come back null.
        dest.writeParcelable(this.windowVO, flags);
        dest.writeParcelable(this.feature, flags);

        // The boolean is stored as byte 1 or 0 and read back as true for any non-zero byte. Its
        // position must match on both sides, or the preceding reads misalign.
        dest.writeByte(this.highLight ? (byte) 1 : (byte) 0);
    }

    public ReminderDTO(Parcel in) {
        this.strategyId = in.readString();

        this.title = in.readString();
        this.subTitle = in.readString();
        this.desc = in.readString();
        this.jumpUrl = in.readString();
        this.imgUrl = in.readString();
        this.windowVO = in.readParcelable(WindowVO.class.getClassLoader());
        this.feature = in.readParcelable(Feature.class.getClassLoader());

        this.highLight = in.readByte() != 0;
    }
}
