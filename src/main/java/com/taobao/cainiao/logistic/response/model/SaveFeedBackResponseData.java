/*
 * Carries the result of a feedback save: a success flag, a tip string and an optional
 * PingjiaRewardDTO. It parcels them in that fixed order.
 */
package com.taobao.cainiao.logistic.response.model;

import com.taobao.milavan.logistic.response.model.PingjiaRewardDTO;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SaveFeedBackResponseData implements IMTOPDataObject, Parcelable {
    public boolean isSuccess;
    public String tip;
    public PingjiaRewardDTO pingjiaRewardDTO;

    public SaveFeedBackResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.tip);
        dest.writeParcelable(this.pingjiaRewardDTO, flags);
    }

    public SaveFeedBackResponseData(Parcel in) {
        // Any nonzero byte reads back as true, so the 1 written by writeToParcel restores
        // isSuccess.
        this.isSuccess = in.readByte() != 0;
        this.tip = in.readString();
        // This is null when null was written; otherwise the DTO's class loader resolves the stored
        // class name.
        this.pingjiaRewardDTO = in.readParcelable(PingjiaRewardDTO.class.getClassLoader());
    }

    public static final Parcelable.Creator<SaveFeedBackResponseData> CREATOR = new Parcelable.Creator<SaveFeedBackResponseData>() {
        @Override
        public SaveFeedBackResponseData createFromParcel(Parcel source) {
            return new SaveFeedBackResponseData(source);
        }

        @Override
        public SaveFeedBackResponseData[] newArray(int size) {
            return new SaveFeedBackResponseData[size];
        }
    };
}
