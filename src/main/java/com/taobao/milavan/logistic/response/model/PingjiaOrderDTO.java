/*
 * Carries four string identifiers for an order (mailNo, cpCode, lpCode, tradeId) and copies them
 * through an Android Parcel so the object can be passed between components.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PingjiaOrderDTO implements IMTOPDataObject, Parcelable {
    public String mailNo;
    public String cpCode;
    public String lpCode;
    public String tradeId;

    // =============================== Parcel
    public static final Creator<PingjiaOrderDTO> CREATOR = new Creator<PingjiaOrderDTO>() {
        @Override
        public PingjiaOrderDTO createFromParcel(Parcel source) {
            return new PingjiaOrderDTO(source);
        }

        @Override
        public PingjiaOrderDTO[] newArray(int size) {
            return new PingjiaOrderDTO[size];
        }
    };

    public PingjiaOrderDTO(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written in declaration order and the Parcel constructor reads them
        // back in that order. readString restores null for any field that was null.
        dest.writeString(this.mailNo);
        dest.writeString(this.cpCode);
        dest.writeString(this.lpCode);
        dest.writeString(this.tradeId);
    }

    public PingjiaOrderDTO(Parcel in) {
        this.mailNo = in.readString();
        this.cpCode = in.readString();
        this.lpCode = in.readString();
        this.tradeId = in.readString();
    }
}
