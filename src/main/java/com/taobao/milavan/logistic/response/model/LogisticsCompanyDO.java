/*
 * Describes the courier company for a package: name, logo URL, contact text, a typed list of
 * contact phones and the mail number. All of these are parceled in declaration order, with the
 * contact list handed to ContactPhoneDTO.CREATOR. LogisticsPackageDO keeps a list of these
 * objects.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsCompanyDO implements IMTOPDataObject, Parcelable {
    public String resCode;
    public String companyName;
    public String companyLogoUrl;
    public String companyContact;
    public List<ContactPhoneDTO> companyContactList;
    public String mailNo;//快递单号

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resCode);
        dest.writeString(companyName);
        dest.writeString(companyLogoUrl);
        dest.writeString(companyContact);
        // The contact list sits between string fields and is written without class names, so
        // ContactPhoneDTO.CREATOR alone must read each entry back. A null list round-trips as
        // null.
        dest.writeTypedList(companyContactList);
        dest.writeString(mailNo);
    }

    public LogisticsCompanyDO() {
    }

    public LogisticsCompanyDO(Parcel in) {
        resCode = in.readString();
        companyName = in.readString();
        companyLogoUrl = in.readString();
        companyContact = in.readString();
        // mailNo is read only after the whole contact list has been consumed, so the list's count
        // prefix must be right for mailNo to decode.
        companyContactList = in.createTypedArrayList(ContactPhoneDTO.CREATOR);
        mailNo = in.readString();
    }

    public static final Parcelable.Creator<LogisticsCompanyDO> CREATOR = new Parcelable.Creator<LogisticsCompanyDO>() {
        @Override
        public LogisticsCompanyDO createFromParcel(Parcel source) {
            return new LogisticsCompanyDO(source);
        }

        @Override
        public LogisticsCompanyDO[] newArray(int size) {
            return new LogisticsCompanyDO[size];
        }
    };
}
