// Stand-in for the Cainiao logistics SDK's card model LogisticsLabelData (written from the fields its callers use).: a text, the part of it to highlight, and the event its tap sends.
package com.taobao.cainiao.logistic.js.entity.ui;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsLabelData implements IMTOPDataObject, Parcelable {
    public String text;
    public String highlightText;
    public String eventMark;

    public LogisticsLabelData() {
    }

    protected LogisticsLabelData(Parcel in) {
        this.text = in.readString();
        this.highlightText = in.readString();
        this.eventMark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.highlightText);
        dest.writeString(this.eventMark);
    }

    public static final Creator<LogisticsLabelData> CREATOR = new Creator<LogisticsLabelData>() {
        @Override
        public LogisticsLabelData createFromParcel(Parcel source) {
            return new LogisticsLabelData(source);
        }

        @Override
        public LogisticsLabelData[] newArray(int size) {
            return new LogisticsLabelData[size];
        }
    };
}
