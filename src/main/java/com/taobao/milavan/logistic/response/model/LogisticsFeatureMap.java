/*
 * Holds two string flags describing a package and parcels them in declaration order.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsFeatureMap implements IMTOPDataObject, Parcelable {
    /**
     * 物流单号配置 {"bizLine":"cf","domesticMailNoNotEnable": "true"}
     */
    public String bizLine;
    /**
     * Kept as a string rather than a boolean, so "true", "false" and null all pass through the
     * parcel unchanged. Any caller must compare the text itself.
     */
    public String domesticMailNoNotEnable;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // bizLine goes first and domesticMailNoNotEnable second, matching the reads in the Parcel
        // constructor.
        dest.writeString(this.bizLine);
        dest.writeString(this.domesticMailNoNotEnable);
    }

    public LogisticsFeatureMap() {
    }

    public LogisticsFeatureMap(Parcel in) {
        this.bizLine = in.readString();
        this.domesticMailNoNotEnable = in.readString();
    }

    public static final Parcelable.Creator<LogisticsFeatureMap> CREATOR = new Parcelable.Creator<LogisticsFeatureMap>() {
        @Override
        public LogisticsFeatureMap createFromParcel(Parcel source) {
            return new LogisticsFeatureMap(source);
        }

        @Override
        public LogisticsFeatureMap[] newArray(int size) {
            return new LogisticsFeatureMap[size];
        }
    };
}
