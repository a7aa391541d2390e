// Stand-in for the Cainiao logistics SDK's response model LastOneService (written from the fields its callers read).: a service block of the package's attributes (the delivering station's id).
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LastOneService implements IMTOPDataObject, Parcelable {

    public long stationId;

    public LastOneService() {
    }

    protected LastOneService(Parcel in) {
        stationId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(stationId);
    }

    public static final Creator<LastOneService> CREATOR = new Creator<LastOneService>() {
        @Override
        public LastOneService createFromParcel(Parcel source) {
            return new LastOneService(source);
        }

        @Override
        public LastOneService[] newArray(int size) {
            return new LastOneService[size];
        }
    };
}
