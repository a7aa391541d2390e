/*
 * Holds a list of service template entries and carries it through an Android Parcel as a single
 * list.
 */
package com.taobao.cainiao.logistic.js.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsDetailServiceCardData implements IMTOPDataObject, Parcelable {

    public ArrayList<LogisticsDetailServiceTemplateBaseUIData> templateArray;

    public LogisticsDetailServiceCardData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each entry goes out through writeValue, which records its runtime class name; that class
        // must provide a CREATOR to be read back.
        dest.writeList(this.templateArray);
    }

    public LogisticsDetailServiceCardData(Parcel in) {
        // The list is created here because readList only appends to the list it is given; a list
        // written as null becomes an empty one.
        templateArray = new ArrayList<>();
        in.readList(this.templateArray, LogisticsDetailServiceTemplateBaseUIData.class.getClassLoader());
    }

    public static final Creator<LogisticsDetailServiceCardData> CREATOR = new Creator<LogisticsDetailServiceCardData>() {
        @Override
        public LogisticsDetailServiceCardData createFromParcel(Parcel in) {
            return new LogisticsDetailServiceCardData(in);
        }

        @Override
        public LogisticsDetailServiceCardData[] newArray(int size) {
            return new LogisticsDetailServiceCardData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
