/*
 * Carries a single code string and parcels it as that one string. CREATOR is declared before
 * describeContents and writeToParcel, which does not affect parceling, since only the field order
 * in the parcel matters.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class StationDispatchCardInfo implements IMTOPDataObject, Parcelable {

    public String gotCode ;//取件码

    public StationDispatchCardInfo() {
    }

    public StationDispatchCardInfo(Parcel in) {
        // Reads the one string written by writeToParcel, and null stays null.
        this.gotCode = in.readString();
    }

    public static final Creator<StationDispatchCardInfo> CREATOR = new Creator<StationDispatchCardInfo>() {
        @Override
        public StationDispatchCardInfo createFromParcel(Parcel source) {
            return new StationDispatchCardInfo(source);
        }

        @Override
        public StationDispatchCardInfo[] newArray(int size) {
            return new StationDispatchCardInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gotCode);
    }
}
