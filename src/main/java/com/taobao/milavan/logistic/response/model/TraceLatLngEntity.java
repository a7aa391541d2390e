/*
 * Describes one point on a trace map: a city name, latitude and longitude, a progress value toward
 * the next node, display and image settings, and an optional nested TraceMarkerEntity. The Parcel
 * constructor reads the nine fields in exactly the order writeToParcel writes them, and CREATOR
 * delegates to that constructor.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TraceLatLngEntity implements IMTOPDataObject, Parcelable {
    public String cityName;
    public double traceLat;
    public double traceLng;
    public double nextNodePercent;
    public String display;
    public TraceMarkerEntity marker;
    public String pointImage;
    public String pointType;
    public String needFitView;

    public TraceLatLngEntity(){

    }

    public TraceLatLngEntity(Parcel in) {
        cityName = in.readString();
        traceLat = in.readDouble();
        traceLng = in.readDouble();
        nextNodePercent = in.readDouble();
        display = in.readString();
        // readParcelable uses TraceMarkerEntity's class loader to find its CREATOR, and it returns
        // null when the writer stored a null marker.
        marker = in.readParcelable(TraceMarkerEntity.class.getClassLoader());
        pointImage = in.readString();
        pointType = in.readString();
        needFitView = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeDouble(traceLat);
        dest.writeDouble(traceLng);
        dest.writeDouble(nextNodePercent);
        dest.writeString(display);
        // The marker is written with its class name, so a null marker comes back as null; flags
        // are passed through unchanged.
        dest.writeParcelable(marker, flags);
        dest.writeString(pointImage);
        dest.writeString(pointType);
        dest.writeString(needFitView);
    }

    public static final Creator<TraceLatLngEntity> CREATOR = new Creator<TraceLatLngEntity>() {
        @Override
        public TraceLatLngEntity createFromParcel(Parcel in) {
            return new TraceLatLngEntity(in);
        }

        @Override
        public TraceLatLngEntity[] newArray(int size) {
            return new TraceLatLngEntity[size];
        }
    };
}
