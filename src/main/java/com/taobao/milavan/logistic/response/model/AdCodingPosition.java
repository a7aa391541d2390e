// Stand-in for the Cainiao logistics SDK's response model AdCodingPosition (written from the fields its callers read).: where a store ad sits on the map.
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class AdCodingPosition implements IMTOPDataObject, Parcelable {
    public double traceLat;
    public double traceLng;

    public AdCodingPosition() {
    }

    protected AdCodingPosition(Parcel in) {
        this.traceLat = in.readDouble();
        this.traceLng = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.traceLat);
        dest.writeDouble(this.traceLng);
    }

    public static final Creator<AdCodingPosition> CREATOR = new Creator<AdCodingPosition>() {
        @Override
        public AdCodingPosition createFromParcel(Parcel source) {
            return new AdCodingPosition(source);
        }

        @Override
        public AdCodingPosition[] newArray(int size) {
            return new AdCodingPosition[size];
        }
    };
}
