/*
 * Holds one description string and moves it across Android Parcels: writeToParcel writes desc, and
 * CREATOR rebuilds the object through the Parcel constructor, which reads it back.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TemporalityService implements IMTOPDataObject, Parcelable {
    public String desc;

    public TemporalityService() {
    }

    @Override
    public int describeContents() {
        // Zero flags: the object carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
    }

    public TemporalityService(Parcel in) {
        this.desc = in.readString();
    }

    public static final Creator<TemporalityService> CREATOR = new Creator<TemporalityService>() {
        @Override
        public TemporalityService createFromParcel(Parcel source) {
            return new TemporalityService(source);
        }

        @Override
        public TemporalityService[] newArray(int size) {
            return new TemporalityService[size];
        }
    };
}
