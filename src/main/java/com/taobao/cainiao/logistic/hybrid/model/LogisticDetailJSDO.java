/*
 * Wraps one LogisticDetailJSResultDO together with a showList flag and passes both through an
 * Android Parcel, nesting the result's own parcel form inside this one.
 */
package com.taobao.cainiao.logistic.hybrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticDetailJSDO implements IMTOPDataObject, Parcelable {

    public boolean showList;
    public LogisticDetailJSResultDO result;

    public LogisticDetailJSDO() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.showList ? (byte) 1 : (byte) 0);
        // writeParcelable stores the result's class name before its fields, and stores a null
        // result as a bare null marker that reads back as null.
        dest.writeParcelable(this.result, flags);
    }

    public LogisticDetailJSDO(Parcel in) {
        this.showList = in.readByte() != 0;
        // The class loader of LogisticDetailJSResultDO resolves the stored class name to its
        // CREATOR; this read must follow the flag byte, as written.
        this.result = in.readParcelable(LogisticDetailJSResultDO.class.getClassLoader());
    }


    public static final Parcelable.Creator<LogisticDetailJSDO> CREATOR = new Parcelable.Creator<LogisticDetailJSDO>() {
        @Override
        public LogisticDetailJSDO createFromParcel(Parcel source) {
            return new LogisticDetailJSDO(source);
        }

        @Override
        public LogisticDetailJSDO[] newArray(int size) {
            return new LogisticDetailJSDO[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public String toString() {
        return "LogisticDetailJSDO{" +
                "showList=" + showList +
                ", result=" + result +
                '}';
    }
}
