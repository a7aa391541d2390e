// Stand-in for the Cainiao logistics SDK's card model LogisticsImageData (written from the fields its callers use).: an image and the event its tap sends.
package com.taobao.cainiao.logistic.js.entity.ui;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsImageData implements IMTOPDataObject, Parcelable {
    public String imageUrl;
    public String eventMark;

    public LogisticsImageData() {
    }

    protected LogisticsImageData(Parcel in) {
        this.imageUrl = in.readString();
        this.eventMark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.eventMark);
    }

    public static final Creator<LogisticsImageData> CREATOR = new Creator<LogisticsImageData>() {
        @Override
        public LogisticsImageData createFromParcel(Parcel source) {
            return new LogisticsImageData(source);
        }

        @Override
        public LogisticsImageData[] newArray(int size) {
            return new LogisticsImageData[size];
        }
    };
}
