// Stand-in for the Cainiao logistics SDK's response model ContactPhoneDTO (written from the fields its callers read).: a carrier's contact line; no caller reads a field.
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ContactPhoneDTO implements IMTOPDataObject, Parcelable {

    public ContactPhoneDTO() {
    }

    protected ContactPhoneDTO(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ContactPhoneDTO> CREATOR = new Creator<ContactPhoneDTO>() {
        @Override
        public ContactPhoneDTO createFromParcel(Parcel source) {
            return new ContactPhoneDTO(source);
        }

        @Override
        public ContactPhoneDTO[] newArray(int size) {
            return new ContactPhoneDTO[size];
        }
    };
}
