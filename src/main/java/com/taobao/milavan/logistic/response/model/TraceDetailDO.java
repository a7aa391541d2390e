/*
 * Carries one trace detail record and moves it through Android Parcels: a grouping key, status,
 * time, descriptions, order and mail identifiers, a seller id, an attribute map and a city code.
 * writeToParcel and the Parcel constructor walk the same twelve fields in the same sequence, and
 * CREATOR calls that constructor. A Parcel keeps no field names, so the two lists must be edited
 * together; adding a field to one side only shifts every later read.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class TraceDetailDO implements Parcelable, IMTOPDataObject {
    /**
     * 分组key值
     */
    public String section;
    /**
     * 状态
     */
    public String status;
    /**
     * 状态描述
     */
    public String statusDesc;
    /**
     * 操作时间
     */
    public String time;
    /**
     * 操作详情
     */
    public String desc;
    /**
     * 国际轨迹描述
     */
    public String standerdDesc;
    /**
     * 操作人
     */
    public String receiverName;
    /**
     * order code
     */
    public String orderCode;
    /**
     * mail no
     */
    public String mailNo;
    /**
     * sellerId 当前包裹的卖家
     */
    public long sellerId;

    public Map<String, String> attr;

    public String cityCode;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.section);
        dest.writeString(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.time);
        dest.writeString(this.desc);
        dest.writeString(this.standerdDesc);
        dest.writeString(this.receiverName);
        dest.writeString(this.orderCode);
        dest.writeString(this.mailNo);
        // sellerId is a primitive long, so a record that never set it writes 0 rather than null.
        dest.writeLong(this.sellerId);
        // A null attr is written as a length of -1 and read back as null by readHashMap in the
        // constructor.
        dest.writeMap(this.attr);
        dest.writeString(this.cityCode);
    }

    public TraceDetailDO() {
    }

    public TraceDetailDO(Parcel in) {
        this.section = in.readString();
        this.status = in.readString();
        this.statusDesc = in.readString();
        this.time = in.readString();
        this.desc = in.readString();
        this.standerdDesc = in.readString();
        this.receiverName = in.readString();
        this.orderCode = in.readString();
        this.mailNo = in.readString();
        // Read between mailNo and attr, matching the position at which sellerId is written.
        this.sellerId = in.readLong();
        this.attr = in.readHashMap(HashMap.class.getClassLoader());
        this.cityCode = in.readString();
    }

    public static final Creator<TraceDetailDO> CREATOR = new Creator<TraceDetailDO>() {
        @Override
        public TraceDetailDO createFromParcel(Parcel source) {
            return new TraceDetailDO(source);
        }

        @Override
        public TraceDetailDO[] newArray(int size) {
            return new TraceDetailDO[size];
        }
    };
}
