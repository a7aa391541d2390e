/*
 * Describes one goods line of a package: name, quantity, picture URL, item id, a nested attribute
 * object, trade id and creation time. When parceled, the Date is flattened to epoch milliseconds
 * and the attribute object is written with its class name. The Parcel constructor reverses this in
 * the same order.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsDetailGoodsDO implements IMTOPDataObject, Parcelable {
    public String goodsName;
    public long goodsQuantity;
    public String allPicUrl;//商品picUr
    public String itemId;
    public LogisticsDetailGoodsAttrItem attr;//属性
    public long taobaoTradeId;//淘宝订单Id
    public Date tptTime;//创建时间

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.goodsName);
        dest.writeLong(this.goodsQuantity);
        dest.writeString(this.allPicUrl);
        dest.writeString(this.itemId);
        dest.writeParcelable(this.attr, flags);
        dest.writeLong(this.taobaoTradeId);
        // A null time is written as 0. The constructor turns only positive values back into a
        // Date, so a time at or before the epoch, such as new Date(0) or new Date(-5), also comes
        // back null.
        dest.writeLong(this.tptTime != null ? this.tptTime.getTime() : 0L);
    }

    public LogisticsDetailGoodsDO() {
    }

    public LogisticsDetailGoodsDO(Parcel in) {
        this.goodsName = in.readString();
        this.goodsQuantity = in.readLong();
        this.allPicUrl = in.readString();
        this.itemId = in.readString();
        // attr was written with its class name, so a null attr is restored as null. The given
        // class loader resolves LogisticsDetailGoodsAttrItem when a value is present.
        this.attr = in.readParcelable(LogisticsDetailGoodsAttrItem.class.getClassLoader());
        this.taobaoTradeId = in.readLong();
        // Read into a local first, so the value can be checked before any Date is created.
        long tmpTptTime = in.readLong();
        // 0 marks a missing time
        if (tmpTptTime > 0L) {
            this.tptTime = new Date(tmpTptTime);
        }
    }

    public static final Parcelable.Creator<LogisticsDetailGoodsDO> CREATOR = new Parcelable.Creator<LogisticsDetailGoodsDO>() {
        @Override
        public LogisticsDetailGoodsDO createFromParcel(Parcel source) {
            return new LogisticsDetailGoodsDO(source);
        }

        @Override
        public LogisticsDetailGoodsDO[] newArray(int size) {
            return new LogisticsDetailGoodsDO[size];
        }
    };
}
