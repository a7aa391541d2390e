/*
 * Holds a single icon string for a goods entry and parcels it as one string.
 * LogisticsDetailGoodsDO nests this object through writeParcelable.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsDetailGoodsAttrItem implements IMTOPDataObject, Parcelable {
    /**
     * This is the only parceled value, and a null is written and read back as null.
     */
    public String FIRST_ITEM_ICON;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(FIRST_ITEM_ICON);
    }

    public LogisticsDetailGoodsAttrItem() {
    }

    public LogisticsDetailGoodsAttrItem(Parcel in) {
        FIRST_ITEM_ICON = in.readString();
    }

    /**
     * LogisticsDetailGoodsDO restores this object through readParcelable, which finds this CREATOR
     * from the class name stored alongside it.
     */
    public static final Parcelable.Creator<LogisticsDetailGoodsAttrItem> CREATOR = new Parcelable.Creator<LogisticsDetailGoodsAttrItem>() {
        @Override
        public LogisticsDetailGoodsAttrItem createFromParcel(Parcel source) {
            return new LogisticsDetailGoodsAttrItem(source);
        }

        @Override
        public LogisticsDetailGoodsAttrItem[] newArray(int size) {
            return new LogisticsDetailGoodsAttrItem[size];
        }
    };
}
