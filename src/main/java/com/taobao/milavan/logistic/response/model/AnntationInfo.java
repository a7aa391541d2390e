// Stand-in for the Cainiao logistics SDK's response model AnntationInfo (written from the fields its callers read).: the trace's map note; no caller reads a field.
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class AnntationInfo implements IMTOPDataObject, Parcelable {

    public AnntationInfo() {
    }

    protected AnntationInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AnntationInfo> CREATOR = new Creator<AnntationInfo>() {
        @Override
        public AnntationInfo createFromParcel(Parcel source) {
            return new AnntationInfo(source);
        }

        @Override
        public AnntationInfo[] newArray(int size) {
            return new AnntationInfo[size];
        }
    };
}
