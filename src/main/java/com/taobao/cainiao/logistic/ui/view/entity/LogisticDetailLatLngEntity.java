/*
 * Holds one city point: its latitude, longitude, name, a detail-address flag, a percentage toward
 * the next node and display text. It is parceled field by field, and the Parcel constructor reads
 * the fields back in the same order they were written.
 */
package com.taobao.cainiao.logistic.ui.view.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LogisticDetailLatLngEntity  implements Parcelable{
    public double cityLat;
    public double cityLng;
    public String cityName;
    public boolean isDetailAddress;
    public double nextNodePercent;
    public String display;

    public LogisticDetailLatLngEntity(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.cityLat);
        dest.writeDouble(this.cityLng);
        dest.writeString(this.cityName);
        // The boolean is written as one byte, 1 or 0, and read back as "byte != 0".
        dest.writeByte((byte) (isDetailAddress ? 1 : 0));
        dest.writeDouble(this.nextNodePercent);
        dest.writeString(this.display);
    }

    /**
     * The read order must match writeToParcel exactly: double, double, string, byte, double,
     * string.
     */
    public LogisticDetailLatLngEntity(Parcel in){
        this.cityLat = in.readDouble();
        this.cityLng = in.readDouble();
        this.cityName = in.readString();
        this.isDetailAddress = in.readByte() != 0;
        this.nextNodePercent = in.readDouble();
        this.display = in.readString();
    }


    public static final Parcelable.Creator<LogisticDetailLatLngEntity> CREATOR = new Parcelable.Creator<LogisticDetailLatLngEntity>() {
        @Override
        public LogisticDetailLatLngEntity createFromParcel(Parcel source) {return new LogisticDetailLatLngEntity(source);}

        @Override
        public LogisticDetailLatLngEntity[] newArray(int size) {return new LogisticDetailLatLngEntity[size];}
    };
    @Override
    public int describeContents() {
        return 0;
    }
}
