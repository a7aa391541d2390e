/*
 * Bundles two flags, a reason, a scene id, a map of rated codes, a list of PingjiaModelDTO, an
 * order object and two display strings, and flattens them into an Android Parcel. The constructor
 * reads the fields back in exactly the write order, which differs from declaration order. It hands
 * the nested list and the order object to their own CREATOR and Parcelable code.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PingjiaV2Service implements IMTOPDataObject, Parcelable {
    public boolean hasPingjia;
    public boolean canPingjia;
    public String reason;
    public Map<String, String> ratedCodes;

    public long sceneId;
    public List<PingjiaModelDTO> modelList;
    public PingjiaOrderDTO pingjiaOrderDTO;
    public String detailUrl;
    public String accessText;

    // =============================== Parcel
    public static final Creator<PingjiaV2Service> CREATOR = new Creator<PingjiaV2Service>() {
        @Override
        public PingjiaV2Service createFromParcel(Parcel source) {
            return new PingjiaV2Service(source);
        }

        @Override
        public PingjiaV2Service[] newArray(int size) {
            return new PingjiaV2Service[size];
        }
    };

    public PingjiaV2Service() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is stored as byte 1 or 0; the constructor reads any non-zero byte as true.
        dest.writeByte(this.hasPingjia ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canPingjia ? (byte) 1 : (byte) 0);
        dest.writeString(this.reason);
        dest.writeLong(this.sceneId);
        dest.writeMap(this.ratedCodes);
        dest.writeTypedList(this.modelList);
        dest.writeParcelable(this.pingjiaOrderDTO, flags);
        dest.writeString(this.detailUrl);
        dest.writeString(this.accessText);
    }

    public PingjiaV2Service(Parcel in) {
        this.hasPingjia = in.readByte() != 0;
        this.canPingjia = in.readByte() != 0;
        this.reason = in.readString();
        this.sceneId = in.readLong();
        this.ratedCodes = in.readHashMap(HashMap.class.getClassLoader());
        this.modelList = in.createTypedArrayList(PingjiaModelDTO.CREATOR);
        // readParcelable reads the class name that writeParcelable stored and resolves it with
        // this loader. It returns null if a null order was written.
        this.pingjiaOrderDTO = in.readParcelable(PingjiaOrderDTO.class.getClassLoader());
        this.detailUrl = in.readString();
        this.accessText = in.readString();
    }
}
