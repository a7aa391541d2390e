// Stand-in for the Cainiao logistics SDK's response model Feature (written from the fields its callers read).: a reminder's feature flags; no caller reads a field.
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class Feature implements IMTOPDataObject, Parcelable {
    public String noMapAdaptType;

    public Feature() {
    }

    protected Feature(Parcel in) {
        this.noMapAdaptType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.noMapAdaptType);
    }

    public static final Creator<Feature> CREATOR = new Creator<Feature>() {
        @Override
        public Feature createFromParcel(Parcel source) {
            return new Feature(source);
        }

        @Override
        public Feature[] newArray(int size) {
            return new Feature[size];
        }
    };
}
