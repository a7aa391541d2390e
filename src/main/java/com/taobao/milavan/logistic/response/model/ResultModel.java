/*
 * Carries a success flag with statusCode and statusMessage strings and parcels them through
 * CREATOR and the Parcel constructor.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ResultModel implements IMTOPDataObject, Parcelable {
    public boolean success;
    public String statusCode;
    public String statusMessage;

    public static final Creator<ResultModel> CREATOR = new Creator<ResultModel>() {
        @Override
        public ResultModel createFromParcel(Parcel source) {
            return new ResultModel(source);
        }

        @Override
        public ResultModel[] newArray(int size) {
            return new ResultModel[size];
        }
    };

    public ResultModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // success is stored as a byte, 1 for true and 0 for false. The constructor reads it first
        // and treats any non-zero byte as true, then reads the two strings in the same order.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.statusCode);
        dest.writeString(this.statusMessage);
    }

    public ResultModel(Parcel in) {
        this.success = in.readByte() != 0;
        this.statusCode = in.readString();
        this.statusMessage = in.readString();
    }
}
