/*
 * Groups the data for a trace map into one Parcelable: single TraceLatLngEntity points, lists of
 * them, two boolean flags, AdsCodingEntity, BaseWeather and AnntationInfo objects, and two
 * strings. Nested TraceLatLngEntity items are written either as typed lists or through
 * writeParcelable, so any change to that class also changes this layout. writeToParcel and the
 * Parcel constructor must visit the sixteen fields in identical order. CREATOR is declared before
 * the constructor and calls it.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TraceService  implements IMTOPDataObject, Parcelable {
    public TraceLatLngEntity START_TRACE_CODING;
    public List<TraceLatLngEntity> PAST_TRACE_CODING;
    public List<TraceLatLngEntity> SP_PAST_TRACE_CODING;
    public List<TraceLatLngEntity> PREDICT_TRACE_CODING;
    public TraceLatLngEntity XJY_TRACE_CODING;
    public TraceLatLngEntity SP_XJY_TRACE_CODING;
    public TraceLatLngEntity LASTONE_TRACE_CODING;
    public TraceLatLngEntity END_TRACE_CODING;
    public boolean REAL_TIME_TRACE;
    public boolean DJD_TRACE_CODING;
    public AdsCodingEntity STORE_ADS_CODING;
    public List<TraceLatLngEntity> CROSS_BORDER_SERVICE;
    public BaseWeather BASE_WEATHER;
    public AnntationInfo anntationInfo;
    public String mapExposePercentage;
    public String allMarkerStyleType;
    public TraceService(){

    }

    public static final Parcelable.Creator<TraceService> CREATOR = new Parcelable.Creator<TraceService>() {
        @Override
        public TraceService createFromParcel(Parcel in) {
            return new TraceService(in);
        }

        @Override
        public TraceService[] newArray(int size) {
            return new TraceService[size];
        }
    };

    public TraceService(Parcel in) {
        START_TRACE_CODING = in.readParcelable(TraceLatLngEntity.class.getClassLoader());
        // createTypedArrayList reads a count and then one entity per item through
        // TraceLatLngEntity.CREATOR. A count of -1, written for a null list, yields null, and an
        // empty list comes back empty.
        PAST_TRACE_CODING = in.createTypedArrayList(TraceLatLngEntity.CREATOR);
        SP_PAST_TRACE_CODING = in.createTypedArrayList(TraceLatLngEntity.CREATOR);
        PREDICT_TRACE_CODING = in.createTypedArrayList(TraceLatLngEntity.CREATOR);
        XJY_TRACE_CODING = in.readParcelable(TraceLatLngEntity.class.getClassLoader());
        SP_XJY_TRACE_CODING = in.readParcelable(TraceLatLngEntity.class.getClassLoader());
        LASTONE_TRACE_CODING = in.readParcelable(TraceLatLngEntity.class.getClassLoader());
        END_TRACE_CODING = in.readParcelable(TraceLatLngEntity.class.getClassLoader());
        // A Parcel has no boolean field in this layout: each flag takes one byte, and any non-zero
        // value reads as true.
        REAL_TIME_TRACE = in.readByte() != 0;
        DJD_TRACE_CODING = in.readByte() != 0;
        STORE_ADS_CODING = in.readParcelable(AdsCodingEntity.class.getClassLoader());
        CROSS_BORDER_SERVICE = in.createTypedArrayList(TraceLatLngEntity.CREATOR);
        BASE_WEATHER = in.readParcelable(BaseWeather.class.getClassLoader());
        anntationInfo = in.readParcelable(AnntationInfo.class.getClassLoader());
        mapExposePercentage = in.readString();
        allMarkerStyleType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(START_TRACE_CODING, flags);
        // writeTypedList stores the list without per-item class names, so every element must be a
        // TraceLatLngEntity; the read side relies on that CREATOR.
        dest.writeTypedList(PAST_TRACE_CODING);
        dest.writeTypedList(SP_PAST_TRACE_CODING);
        dest.writeTypedList(PREDICT_TRACE_CODING);
        dest.writeParcelable(XJY_TRACE_CODING, flags);
        dest.writeParcelable(SP_XJY_TRACE_CODING, flags);
        dest.writeParcelable(LASTONE_TRACE_CODING, flags);
        dest.writeParcelable(END_TRACE_CODING, flags);
        // true becomes 1 and false becomes 0, which matches the != 0 test in the constructor.
        dest.writeByte((byte) (REAL_TIME_TRACE ? 1 : 0));
        dest.writeByte((byte) (DJD_TRACE_CODING ? 1 : 0));
        dest.writeParcelable(STORE_ADS_CODING, flags);
        dest.writeTypedList(CROSS_BORDER_SERVICE);
        dest.writeParcelable(BASE_WEATHER, flags);
        dest.writeParcelable(anntationInfo, flags);
        dest.writeString(mapExposePercentage);
        dest.writeString(allMarkerStyleType);
    }
}
