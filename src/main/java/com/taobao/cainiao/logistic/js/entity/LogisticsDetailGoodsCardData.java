/*
 * Bundles the parts of a goods card (images, labels and a list of buttons) and carries them
 * through an Android Parcel. writeToParcel and the Parcel constructor walk the eight fields in one
 * fixed order, with the seven single items first and the button list last.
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

public class LogisticsDetailGoodsCardData implements IMTOPDataObject, Parcelable {

    public LogisticsImageData iconImage;
    public LogisticsLabelData iconLabel;
    public LogisticsImageData tagImage;
    public LogisticsLabelData titleLabel;
    public LogisticsLabelData subTitleLabel;
    public LogisticsImageData subTitleImage;
    public LogisticsLabelData desLabel;
    public List<LogisticsButtonData> buttonArray;

    public LogisticsDetailGoodsCardData() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeParcelable call puts the item's class name ahead of its fields; a null item
        // writes only a null marker and reads back as null.
        dest.writeParcelable(this.iconImage, flags);
        dest.writeParcelable(this.iconLabel, flags);
        dest.writeParcelable(this.tagImage, flags);
        dest.writeParcelable(this.titleLabel, flags);
        dest.writeParcelable(this.subTitleLabel, flags);
        dest.writeParcelable(this.subTitleImage, flags);
        dest.writeParcelable(this.desLabel, flags);
        // writeList sends the size, then each button through writeValue, which tags every entry
        // with its type so readList can rebuild it.
        dest.writeList(this.buttonArray);
    }

    public LogisticsDetailGoodsCardData(Parcel in) {
        // Only position ties a value to a field: iconImage, tagImage and subTitleImage share one
        // type, as do the four labels, so reordering any of these lines swaps data silently
        // instead of failing.
        this.iconImage = in.readParcelable(LogisticsImageData.class.getClassLoader());
        this.iconLabel = in.readParcelable(LogisticsLabelData.class.getClassLoader());
        this.tagImage = in.readParcelable(LogisticsImageData.class.getClassLoader());
        this.titleLabel = in.readParcelable(LogisticsLabelData.class.getClassLoader());
        this.subTitleLabel = in.readParcelable(LogisticsLabelData.class.getClassLoader());
        this.subTitleImage = in.readParcelable(LogisticsImageData.class.getClassLoader());
        this.desLabel = in.readParcelable(LogisticsLabelData.class.getClassLoader());
        // The list is allocated before readList fills it, so a buttonArray written as null comes
        // back as an empty list.
        this.buttonArray = new ArrayList<LogisticsButtonData>();
        in.readList(this.buttonArray, LogisticsButtonData.class.getClassLoader());
    }

    public static final Creator<LogisticsDetailGoodsCardData> CREATOR = new Creator<LogisticsDetailGoodsCardData>() {
        @Override
        public LogisticsDetailGoodsCardData createFromParcel(Parcel source) {
            return new LogisticsDetailGoodsCardData(source);
        }

        @Override
        public LogisticsDetailGoodsCardData[] newArray(int size) {
            return new LogisticsDetailGoodsCardData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

}
