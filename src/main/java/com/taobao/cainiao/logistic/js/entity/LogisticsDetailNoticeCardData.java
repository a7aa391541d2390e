/*
 * Holds a notice card's icon, title and button list and copies them through an Android Parcel in
 * that order; the Parcel constructor reads them back in the same order.
 */
package com.taobao.cainiao.logistic.js.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsButtonData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsImageData;
import com.taobao.cainiao.logistic.js.entity.ui.LogisticsLabelData;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsDetailNoticeCardData implements IMTOPDataObject, Parcelable {

    public LogisticsImageData iconImage;
    public LogisticsLabelData titleLabel;
    public List<LogisticsButtonData> buttonArray;

    public LogisticsDetailNoticeCardData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Icon and title are written with their class names, and a null one comes back as null.
        dest.writeParcelable(this.iconImage, flags);
        dest.writeParcelable(this.titleLabel, flags);
        // Buttons go out through writeValue one entry at a time; the count comes first, or -1 for
        // a null list.
        dest.writeList(this.buttonArray);
    }

    public LogisticsDetailNoticeCardData(Parcel in) {
        this.iconImage = in.readParcelable(LogisticsImageData.class.getClassLoader());
        this.titleLabel = in.readParcelable(LogisticsLabelData.class.getClassLoader());
        // readList appends into this fresh list, so a list written as null is read back empty
        // rather than null.
        this.buttonArray = new ArrayList<LogisticsButtonData>();
        in.readList(this.buttonArray, LogisticsButtonData.class.getClassLoader());
    }

    public static final Creator<LogisticsDetailNoticeCardData> CREATOR = new Creator<LogisticsDetailNoticeCardData>() {
        @Override
        public LogisticsDetailNoticeCardData createFromParcel(Parcel source) {
            return new LogisticsDetailNoticeCardData(source);
        }

        @Override
        public LogisticsDetailNoticeCardData[] newArray(int size) {
            return new LogisticsDetailNoticeCardData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
