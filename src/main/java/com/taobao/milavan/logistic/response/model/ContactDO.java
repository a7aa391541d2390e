// Stand-in for the Cainiao logistics SDK's response model ContactDO (written from the fields its callers read).: a package's sender or receiver (its city id).
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ContactDO implements IMTOPDataObject, Parcelable {
    public String userId;
    public String provinceName;
    public String cityName;
    public String districtName;
    public String adr;
    public String telphone;

    public String cityId;

    public ContactDO() {
    }

    protected ContactDO(Parcel in) {
        cityId = in.readString();
        this.userId = in.readString();
        this.provinceName = in.readString();
        this.cityName = in.readString();
        this.districtName = in.readString();
        this.adr = in.readString();
        this.telphone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityId);
        dest.writeString(this.userId);
        dest.writeString(this.provinceName);
        dest.writeString(this.cityName);
        dest.writeString(this.districtName);
        dest.writeString(this.adr);
        dest.writeString(this.telphone);
    }

    public static final Creator<ContactDO> CREATOR = new Creator<ContactDO>() {
        @Override
        public ContactDO createFromParcel(Parcel source) {
            return new ContactDO(source);
        }

        @Override
        public ContactDO[] newArray(int size) {
            return new ContactDO[size];
        }
    };
}
