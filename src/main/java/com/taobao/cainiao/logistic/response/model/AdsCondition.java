// Stand-in for the Cainiao logistics SDK's response model AdsCondition (written from the fields its callers read).: a service block of the package's attributes; no caller reads a field.
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class AdsCondition implements IMTOPDataObject, Parcelable {
    public String condition;

    public AdsCondition() {
    }

    protected AdsCondition(Parcel in) {
        this.condition = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.condition);
    }

    public static final Creator<AdsCondition> CREATOR = new Creator<AdsCondition>() {
        @Override
        public AdsCondition createFromParcel(Parcel source) {
            return new AdsCondition(source);
        }

        @Override
        public AdsCondition[] newArray(int size) {
            return new AdsCondition[size];
        }
    };
}
