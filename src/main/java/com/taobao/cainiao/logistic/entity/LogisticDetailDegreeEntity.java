/*
 * Holds a degrade configuration: a device score and a list of device rules. It is an MTOP data
 * object and is also parcelled as an int followed by a typed list. createTypedArrayList uses the
 * rule class's CREATOR, so list order is kept and each element comes back as a
 * LogisticDetailDegreeDeviceEntity.
 */
package com.taobao.cainiao.logistic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @desc 详情页降级配置
 */

public class LogisticDetailDegreeEntity implements IMTOPDataObject, Parcelable {

    public int deviceScore; // 设备评分
    public List<LogisticDetailDegreeDeviceEntity> rule; // 设备配置，用户匹配当前机型是否支持此配置

    public LogisticDetailDegreeEntity() {
    }

    public LogisticDetailDegreeEntity(Parcel in) {
        this.deviceScore = in.readInt();
        // The element CREATOR must match what writeTypedList wrote, because typed lists store no
        // class names for their elements.
        this.rule = in.createTypedArrayList(LogisticDetailDegreeDeviceEntity.CREATOR);
    }

    public static final Creator<LogisticDetailDegreeEntity> CREATOR = new Creator<LogisticDetailDegreeEntity>() {
        @Override
        public LogisticDetailDegreeEntity createFromParcel(Parcel in) {
            return new LogisticDetailDegreeEntity(in);
        }

        @Override
        public LogisticDetailDegreeEntity[] newArray(int size) {
            return new LogisticDetailDegreeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.deviceScore);
        // writeTypedList writes each element through its own writeToParcel. A null list reads back
        // as null, and a null element reads back as null.
        parcel.writeTypedList(rule);
    }
}
