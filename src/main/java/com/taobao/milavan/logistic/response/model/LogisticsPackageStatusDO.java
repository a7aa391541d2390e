/*
 * Describes the status of one package: a status code, a description, a position index and a
 * subtitle. These are parceled in declaration order, and LogisticsPackageDO nests this object with
 * writeParcelable.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsPackageStatusDO implements IMTOPDataObject, Parcelable {
    public String statusCode;//物流状态代码
    public String statusDesc;//物流状态描述
    public int statusSeq;//物流在tab II中的位置，相同表示在同一位置，0表示没有在tab中，1表示派送中，2表示运输中，3表示待揽件 ,4表示已签收
    public String statusSubtitle;//物流状态副标题

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.statusCode);
        dest.writeString(this.statusDesc);
        // statusSeq is written as an int between two strings. The reader must take it at the same
        // position, or the following string read would consume the int's bytes.
        dest.writeInt(this.statusSeq);
        dest.writeString(this.statusSubtitle);
    }

    public LogisticsPackageStatusDO() {
    }

    public LogisticsPackageStatusDO(Parcel in) {
        this.statusCode = in.readString();
        this.statusDesc = in.readString();
        this.statusSeq = in.readInt();
        this.statusSubtitle = in.readString();
    }

    public static final Parcelable.Creator<LogisticsPackageStatusDO> CREATOR = new Parcelable.Creator<LogisticsPackageStatusDO>() {
        @Override
        public LogisticsPackageStatusDO createFromParcel(Parcel source) {
            return new LogisticsPackageStatusDO(source);
        }

        @Override
        public LogisticsPackageStatusDO[] newArray(int size) {
            return new LogisticsPackageStatusDO[size];
        }
    };
}
