// Stand-in for the Cainiao logistics SDK's response model ExpressMan (written from the fields its callers read).: a service block of the package's attributes; no caller reads a field.
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExpressMan implements IMTOPDataObject, Parcelable {

    public ExpressMan() {
    }

    protected ExpressMan(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ExpressMan> CREATOR = new Creator<ExpressMan>() {
        @Override
        public ExpressMan createFromParcel(Parcel source) {
            return new ExpressMan(source);
        }

        @Override
        public ExpressMan[] newArray(int size) {
            return new ExpressMan[size];
        }
    };
}
