// Stand-in for the Cainiao logistics SDK's response model BaseWeather (written from the fields its callers read).: the weather on the package's way.
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseWeather implements IMTOPDataObject, Parcelable {
    public String weatherCode;

    public BaseWeather() {
    }

    protected BaseWeather(Parcel in) {
        this.weatherCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.weatherCode);
    }

    public static final Creator<BaseWeather> CREATOR = new Creator<BaseWeather>() {
        @Override
        public BaseWeather createFromParcel(Parcel source) {
            return new BaseWeather(source);
        }

        @Override
        public BaseWeather[] newArray(int size) {
            return new BaseWeather[size];
        }
    };
}
