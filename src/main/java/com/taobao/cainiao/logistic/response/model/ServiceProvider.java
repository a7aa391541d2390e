/*
 * Describes a service provider: an int type with its description, name, phone, delivery code,
 * several URLs, a cupboard-button flag, coordinates, office hours, last-service address, a
 * waitPackage string, avatar and share link. writeToParcel writes one int, six strings, one flag
 * byte and then eight strings, and the Parcel constructor reads that exact sequence. A new field
 * must go at the same position in both.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ServiceProvider implements IMTOPDataObject, Parcelable {
    /**
     * This defaults to 0 when not set and is parceled as a plain int, so it has no null state.
     */
    public int type;
    public String typeDesc;
    public String providerName;//小件员姓名
    public String contactPhone;
    public String deliveryCode;
    public String infoUrl;
    public String stationPackageUrl;
    public boolean showCupboardButton;
    public String longitude;
    public String latitude;
    public String officeTime;//营业时间
    public String lastOneServiceAddress;
    /**
     * This is held as a String and parceled like the other strings.
     */
    public String waitPackage;
    public String providerAvatar;//小件员头像 url
    public String socialPostPackageShareUrl;//分享链接

    public ServiceProvider() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.typeDesc);
        dest.writeString(this.providerName);
        dest.writeString(this.contactPhone);
        dest.writeString(this.deliveryCode);
        dest.writeString(this.infoUrl);
        dest.writeString(this.stationPackageUrl);
        // This is the only boolean, placed between stationPackageUrl and longitude. Reading must
        // take this byte at the same spot, or every later string shifts by one field.
        dest.writeByte(this.showCupboardButton ? (byte) 1 : (byte) 0);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.officeTime);
        dest.writeString(this.lastOneServiceAddress);
        dest.writeString(this.waitPackage);
        dest.writeString(this.providerAvatar);
        dest.writeString(this.socialPostPackageShareUrl);
    }

    public ServiceProvider(Parcel in) {
        // The read order mirrors writeToParcel field by field. For example, the eighth value read
        // is the cupboard-button byte.
        this.type = in.readInt();
        this.typeDesc = in.readString();
        this.providerName = in.readString();
        this.contactPhone = in.readString();
        this.deliveryCode = in.readString();
        this.infoUrl = in.readString();
        this.stationPackageUrl = in.readString();
        this.showCupboardButton = in.readByte() != 0;
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.officeTime = in.readString();
        this.lastOneServiceAddress = in.readString();
        this.waitPackage = in.readString();
        this.providerAvatar = in.readString();
        this.socialPostPackageShareUrl = in.readString();
    }

    public static final Creator<ServiceProvider> CREATOR = new Creator<ServiceProvider>() {
        @Override
        public ServiceProvider createFromParcel(Parcel source) {
            return new ServiceProvider(source);
        }

        @Override
        public ServiceProvider[] newArray(int size) {
            return new ServiceProvider[size];
        }
    };
}
