/*
 * Bundles ggOrderId and stationId as longs plus a StationDispatchCardInfo from the cainiao model
 * package, and parcels them in that order.
 */
package com.taobao.milavan.logistic.response.model;

import com.taobao.cainiao.logistic.response.model.StationDispatchCardInfo;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class Relay2Data implements IMTOPDataObject, Parcelable {
    public long ggOrderId;
    public long stationId;
    public StationDispatchCardInfo stationDispatchCardInfo;

    public static final Creator<Relay2Data> CREATOR = new Creator<Relay2Data>() {
        @Override public Relay2Data createFromParcel(Parcel source) {return new Relay2Data(source);}

        @Override public Relay2Data[] newArray(int size) {return new Relay2Data[size];}
    };

    public Relay2Data(){ }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ggOrderId);
        dest.writeLong(this.stationId);
        // The card is written as a nested Parcelable together with its class name, so
        // StationDispatchCardInfo must implement Parcelable. The constructor reloads it with that
        // class's loader and gets null back if null was written.
        dest.writeParcelable(stationDispatchCardInfo, flags);
    }

    public Relay2Data(Parcel in) {
        this.ggOrderId = in.readLong();
        this.stationId = in.readLong();
        this.stationDispatchCardInfo = in.readParcelable(StationDispatchCardInfo.class.getClassLoader());
    }
}
