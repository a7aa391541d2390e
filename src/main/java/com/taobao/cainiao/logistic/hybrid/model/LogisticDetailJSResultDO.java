/*
 * Holds a list of LogisticsPackageDO entries and two flags, and moves them through an Android
 * Parcel: the list first, then one byte per flag, read back in that same order.
 */
package com.taobao.cainiao.logistic.hybrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticDetailJSResultDO implements IMTOPDataObject, Parcelable {

    public List<LogisticsPackageDO> detailViewList;
    public boolean partOutPackage;
    public boolean combinedOrder;

    public LogisticDetailJSResultDO() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the element count and each element's fields without class names,
        // writing -1 for a null list.
        dest.writeTypedList(this.detailViewList);
        dest.writeByte(this.partOutPackage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.combinedOrder ? (byte) 1 : (byte) 0);
    }

    public LogisticDetailJSResultDO(Parcel in) {
        // With no class names stored, every element is rebuilt through LogisticsPackageDO.CREATOR,
        // so entries must be that exact type; a count of -1 yields null rather than an empty list.
        this.detailViewList = in.createTypedArrayList(LogisticsPackageDO.CREATOR);
        this.partOutPackage = in.readByte() != 0;
        this.combinedOrder = in.readByte() != 0;
    }

    public static final Parcelable.Creator<LogisticDetailJSResultDO> CREATOR = new Parcelable.Creator<LogisticDetailJSResultDO>() {
        @Override
        public LogisticDetailJSResultDO createFromParcel(Parcel source) {
            return new LogisticDetailJSResultDO(source);
        }

        @Override
        public LogisticDetailJSResultDO[] newArray(int size) {
            return new LogisticDetailJSResultDO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "LogisticDetailJSResultDO{" +
                "detailViewList=" + detailViewList +
                ", partOutPackage=" + partOutPackage +
                ", combinedOrder=" + combinedOrder +
                '}';
    }

}
