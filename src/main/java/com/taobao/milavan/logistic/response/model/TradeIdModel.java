/*
 * Wraps a single tradeId string for Android Parcel transfer: writeToParcel writes it, and the
 * Parcel constructor, invoked by CREATOR, reads it back.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TradeIdModel implements IMTOPDataObject, Parcelable {

    public TradeIdModel() {
    }

    public TradeIdModel(Parcel in) {
        this.tradeId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tradeId);
    }

    public static final Creator<TradeIdModel> CREATOR = new Creator<TradeIdModel>() {
        @Override
        public TradeIdModel createFromParcel(Parcel source) {
            return new TradeIdModel(source);
        }

        @Override
        public TradeIdModel[] newArray(int size) {
            return new TradeIdModel[size];
        }
    };

    /**
     * Declared after CREATOR, but it is still the only field that both parcel methods touch; a
     * null value round-trips as null.
     */
    public String tradeId;
}
