/*
 * Carries a list of package records from an MTOP response and lets it cross Android component or
 * process boundaries as a Parcelable. The Parcel constructor reads back exactly what writeToParcel
 * wrote, and CREATOR is the entry point the platform calls to rebuild it.
 */
package com.taobao.cainiao.logistic.response.model;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsdetailOrderCodeMailNoGetResponseData implements IMTOPDataObject,Parcelable {
    /**
     * May be null: writeTypedList then writes a length of -1, and createTypedArrayList restores
     * null rather than an empty list.
     */
    public List<LogisticsPackageDO> result;


    public LogisticsdetailOrderCodeMailNoGetResponseData() {
    }

    public LogisticsdetailOrderCodeMailNoGetResponseData(Parcel in) {
        result = in.createTypedArrayList(LogisticsPackageDO.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(result);
    }

    public static final Creator<LogisticsdetailOrderCodeMailNoGetResponseData> CREATOR = new Creator<LogisticsdetailOrderCodeMailNoGetResponseData>() {
        @Override
        public LogisticsdetailOrderCodeMailNoGetResponseData createFromParcel(Parcel in) {
            return new LogisticsdetailOrderCodeMailNoGetResponseData(in);
        }

        @Override
        public LogisticsdetailOrderCodeMailNoGetResponseData[] newArray(int size) {
            return new LogisticsdetailOrderCodeMailNoGetResponseData[size];
        }
    };
}
