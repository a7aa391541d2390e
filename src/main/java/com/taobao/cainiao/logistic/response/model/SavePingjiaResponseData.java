/*
 * Holds a success flag, a tip and an optional PingjiaRewardDTO, plus text and a URL for a
 * completion button, and parcels all five fields. Reads mirror writes exactly: flag byte, tip,
 * reward object, then the two button strings.
 */
package com.taobao.cainiao.logistic.response.model;

import com.taobao.milavan.logistic.response.model.PingjiaRewardDTO;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SavePingjiaResponseData implements IMTOPDataObject, Parcelable {
    public boolean isSuccess;
    public String tip;
    public PingjiaRewardDTO pingjiaRewardDTO;
    public String completeButtonText;
    public String completeButtonUrl;

    public SavePingjiaResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true becomes byte 1 and false becomes 0, and the constructor maps any nonzero byte back
        // to true.
        dest.writeByte(this.isSuccess ? (byte) 1 : (byte) 0);
        dest.writeString(this.tip);
        dest.writeParcelable(this.pingjiaRewardDTO, flags);
        // The two completion-button strings come after the nested parcelable, so a reader must
        // finish the reward object before reading them. Either string may be null.
        dest.writeString(this.completeButtonText);
        dest.writeString(this.completeButtonUrl);
    }

    public SavePingjiaResponseData(Parcel in) {
        this.isSuccess = in.readByte() != 0;
        this.tip = in.readString();
        this.pingjiaRewardDTO = in.readParcelable(PingjiaRewardDTO.class.getClassLoader());
        this.completeButtonText = in.readString();
        this.completeButtonUrl = in.readString();
    }

    public static final Parcelable.Creator<SavePingjiaResponseData> CREATOR = new Parcelable.Creator<SavePingjiaResponseData>() {
        @Override
        public SavePingjiaResponseData createFromParcel(Parcel source) {
            return new SavePingjiaResponseData(source);
        }

        @Override
        public SavePingjiaResponseData[] newArray(int size) {
            return new SavePingjiaResponseData[size];
        }
    };
}
