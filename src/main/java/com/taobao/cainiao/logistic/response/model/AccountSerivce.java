// Stand-in for the Cainiao logistics SDK's response model AccountSerivce (written from the fields its callers read).: a service block of the package's attributes; no caller reads a field.
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class AccountSerivce implements IMTOPDataObject, Parcelable {

    public AccountSerivce() {
    }

    protected AccountSerivce(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AccountSerivce> CREATOR = new Creator<AccountSerivce>() {
        @Override
        public AccountSerivce createFromParcel(Parcel source) {
            return new AccountSerivce(source);
        }

        @Override
        public AccountSerivce[] newArray(int size) {
            return new AccountSerivce[size];
        }
    };
}
