// Stand-in for the Cainiao logistics SDK's response model BusinessChatService (written from the fields its callers read).: a service block of the package's attributes; no caller reads a field.
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class BusinessChatService implements IMTOPDataObject, Parcelable {
    public String value;

    public BusinessChatService() {
    }

    protected BusinessChatService(Parcel in) {
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    public static final Creator<BusinessChatService> CREATOR = new Creator<BusinessChatService>() {
        @Override
        public BusinessChatService createFromParcel(Parcel source) {
            return new BusinessChatService(source);
        }

        @Override
        public BusinessChatService[] newArray(int size) {
            return new BusinessChatService[size];
        }
    };
}
