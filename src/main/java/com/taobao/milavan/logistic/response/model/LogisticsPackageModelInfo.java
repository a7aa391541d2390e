/*
 * Groups three optional card payloads for the detail page (goods, service and notice) and parcels
 * each one as a nested Parcelable. The Parcel constructor restores them in the same order using
 * each card type's class loader. CREATOR wraps that constructor for the platform.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.cainiao.logistic.js.entity.LogisticsDetailGoodsCardData;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailNoticeCardData;
import com.taobao.cainiao.logistic.js.entity.LogisticsDetailServiceCardData;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsPackageModelInfo implements IMTOPDataObject, Parcelable {

    /**
     * Each of the three card types must implement Parcelable with a CREATOR, because
     * readParcelable finds that creator from the class name written in writeToParcel.
     */
    public LogisticsDetailGoodsCardData goodsCardModel;
    public LogisticsDetailServiceCardData serviceCardModel;
    public LogisticsDetailNoticeCardData noticeCardModel;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each card is written with its class name, so any may be null. The reader must resolve
        // them in this same order, using the matching class loaders.
        dest.writeParcelable(this.goodsCardModel, flags);
        dest.writeParcelable(this.serviceCardModel, flags);
        dest.writeParcelable(this.noticeCardModel, flags);
    }

    public LogisticsPackageModelInfo() {
    }

    /**
     * readParcelable uses each given class loader to find the class named in the stream, which is
     * why each card has its own loader argument.
     */
    public LogisticsPackageModelInfo(Parcel in) {
        this.goodsCardModel = in.readParcelable(LogisticsDetailGoodsCardData.class.getClassLoader());
        this.serviceCardModel = in.readParcelable(LogisticsDetailServiceCardData.class.getClassLoader());
        this.noticeCardModel = in.readParcelable(LogisticsDetailNoticeCardData.class.getClassLoader());
    }

    /**
     * This is the platform entry point for rebuilding the card group from a parcel; it only
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<LogisticsPackageModelInfo> CREATOR = new Parcelable.Creator<LogisticsPackageModelInfo>() {
        @Override
        public LogisticsPackageModelInfo createFromParcel(Parcel source) {
            return new LogisticsPackageModelInfo(source);
        }

        @Override
        public LogisticsPackageModelInfo[] newArray(int size) {
            return new LogisticsPackageModelInfo[size];
        }
    };
}
