/*
 * Carries the source-order links, an H5 URL, a native URL, a native package name and an order
 * source value, and parcels them as four strings in that order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OrderSourceDTO implements IMTOPDataObject, Parcelable {

    public String orderUrlH5;
    public String orderUrlNative;
    public String nativePackageName;
    public String orderSource;

    public OrderSourceDTO() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are allowed and round-trip as null.
        dest.writeString(this.orderUrlH5);
        dest.writeString(this.orderUrlNative);
        dest.writeString(this.nativePackageName);
        dest.writeString(this.orderSource);
    }

    public OrderSourceDTO(Parcel in) {
        // All fields are strings, so only the matching sequence keeps each value in its own field;
        // a reorder would not throw.
        this.orderUrlH5 = in.readString();
        this.orderUrlNative = in.readString();
        this.nativePackageName = in.readString();
        this.orderSource = in.readString();
    }

    public static final Creator<OrderSourceDTO> CREATOR = new Creator<OrderSourceDTO>() {
        @Override
        public OrderSourceDTO createFromParcel(Parcel source) {
            return new OrderSourceDTO(source);
        }

        @Override
        public OrderSourceDTO[] newArray(int size) {
            return new OrderSourceDTO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
