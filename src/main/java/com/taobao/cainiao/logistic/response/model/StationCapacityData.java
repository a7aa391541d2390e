/*
 * Reports whether an operation is allowed, plus an error message. They are parceled as a flag byte
 * followed by the message string.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationCapacityData implements Parcelable, IMTOPDataObject {
    public boolean canOperate;
    public String errMsg;
    public StationCapacityData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // true is written as 1 and false as 0. The constructor turns any nonzero byte back into
        // true, so a default-constructed object round-trips with canOperate false.
        dest.writeByte(this.canOperate ? (byte) 1 : (byte) 0);
        dest.writeString(this.errMsg);
    }

    public StationCapacityData(Parcel in) {
        this.canOperate = in.readByte() != 0;
        // This is null if the message was null when written.
        this.errMsg = in.readString();
    }

    public static final Parcelable.Creator<StationCapacityData> CREATOR = new Parcelable.Creator<StationCapacityData>() {
        @Override
        public StationCapacityData createFromParcel(Parcel source) {
            return new StationCapacityData(source);
        }

        @Override
        public StationCapacityData[] newArray(int size) {
            return new StationCapacityData[size];
        }
    };
}
