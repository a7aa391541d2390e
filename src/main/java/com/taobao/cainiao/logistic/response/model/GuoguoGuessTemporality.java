// Stand-in for the Cainiao logistics SDK's response model GuoguoGuessTemporality (written from the fields its callers read).: a service block of the package's attributes; no caller reads a field.
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class GuoguoGuessTemporality implements IMTOPDataObject, Parcelable {

    public GuoguoGuessTemporality() {
    }

    protected GuoguoGuessTemporality(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<GuoguoGuessTemporality> CREATOR = new Creator<GuoguoGuessTemporality>() {
        @Override
        public GuoguoGuessTemporality createFromParcel(Parcel source) {
            return new GuoguoGuessTemporality(source);
        }

        @Override
        public GuoguoGuessTemporality[] newArray(int size) {
            return new GuoguoGuessTemporality[size];
        }
    };
}
