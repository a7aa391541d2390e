/*
 * Wraps a single boolean result in a field named data and parcels it as one byte, so the parcel
 * payload is just a 1 or a 0. The no-arg constructor leaves data false, and the Parcel constructor
 * restores true for any nonzero byte.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationChangepackageserviceResponseData implements IMTOPDataObject, Parcelable {
    public boolean data;

    public StationChangepackageserviceResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This single byte is the entire parcel body, so reading must take exactly one byte.
        dest.writeByte(this.data ? (byte) 1 : (byte) 0);
    }

    public StationChangepackageserviceResponseData(Parcel in) {
        this.data = in.readByte() != 0;
    }

    public static final Creator<StationChangepackageserviceResponseData> CREATOR = new Creator<StationChangepackageserviceResponseData>() {
        @Override
        public StationChangepackageserviceResponseData createFromParcel(Parcel source) {
            return new StationChangepackageserviceResponseData(source);
        }

        @Override
        public StationChangepackageserviceResponseData[] newArray(int size) {
            return new StationChangepackageserviceResponseData[size];
        }
    };
}
