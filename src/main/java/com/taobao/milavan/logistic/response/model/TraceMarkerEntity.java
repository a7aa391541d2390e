/*
 * Holds the text and style of a map marker (style type, business type, title, subtitle and icon)
 * and writes the five strings to an Android Parcel. The Parcel constructor must read them in the
 * same sequence writeToParcel writes them, because a Parcel keeps no field names.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TraceMarkerEntity implements IMTOPDataObject,Parcelable {
    public String styleType;
    public String bizType;
    public String title;
    public String subTitle;
    public String icon;

    public TraceMarkerEntity(){

    }

    public TraceMarkerEntity(Parcel in) {
        styleType = in.readString();
        bizType = in.readString();
        title = in.readString();
        subTitle = in.readString();
        icon = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns null for it, so unset fields stay unset
        // after a round trip.
        dest.writeString(styleType);
        dest.writeString(bizType);
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(icon);
    }

    public static final Creator<TraceMarkerEntity> CREATOR = new Creator<TraceMarkerEntity>() {
        @Override
        public TraceMarkerEntity createFromParcel(Parcel in) {
            return new TraceMarkerEntity(in);
        }

        @Override
        public TraceMarkerEntity[] newArray(int size) {
            return new TraceMarkerEntity[size];
        }
    };
}
