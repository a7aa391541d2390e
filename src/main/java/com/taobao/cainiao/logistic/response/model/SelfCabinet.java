/*
 * Describes a cabinet tied to a package: a flag for cabinet parcels, a guest phone, the cabinet
 * code, name and coordinates, whether to show the open button, and scan-open support. The parcel
 * layout starts and ends with a boolean byte with six strings between them, and the Parcel
 * constructor reads exactly that order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SelfCabinet implements IMTOPDataObject, Parcelable {
    public boolean isGuiPackage;//是否是货柜件
    public String guestPhone;
    public String guiCode;
    public String guiName;
    /**
     * Coordinates are kept as strings, so any numeric parsing happens wherever they are used. null
     * is allowed and survives parceling.
     */
    public String guiLng;
    public String guiLat;
    /**
     * Although named like a flag, this is a String and is parceled with writeString, not as a
     * byte.
     */
    public String isShowDirectOpenButton;//是否显示“开柜”按钮
    public boolean supportScanOpen;

    public SelfCabinet() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isGuiPackage ? (byte) 1 : (byte) 0);
        dest.writeString(this.guestPhone);
        dest.writeString(this.guiCode);
        dest.writeString(this.guiName);
        dest.writeString(this.guiLng);
        dest.writeString(this.guiLat);
        dest.writeString(this.isShowDirectOpenButton);
        // supportScanOpen is the final field, written as 1 or 0 and read back with != 0.
        dest.writeByte(this.supportScanOpen ? (byte) 1 : (byte) 0);
    }

    public SelfCabinet(Parcel in) {
        this.isGuiPackage = in.readByte() != 0;
        this.guestPhone = in.readString();
        this.guiCode = in.readString();
        this.guiName = in.readString();
        this.guiLng = in.readString();
        this.guiLat = in.readString();
        this.isShowDirectOpenButton = in.readString();
        this.supportScanOpen = in.readByte() != 0;
    }

    public static final Creator<SelfCabinet> CREATOR = new Creator<SelfCabinet>() {
        @Override
        public SelfCabinet createFromParcel(Parcel source) {
            return new SelfCabinet(source);
        }

        @Override
        public SelfCabinet[] newArray(int size) {
            return new SelfCabinet[size];
        }
    };
}
