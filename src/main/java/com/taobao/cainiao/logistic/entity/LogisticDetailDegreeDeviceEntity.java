/*
 * Describes one device rule, a brand string and a list of Integer api levels, as an MTOP data
 * object and a Parcelable. The list is written with writeList and read back with readArrayList
 * using Integer's class loader, so its elements return as Integer objects. A list written as null
 * reads back as null. CREATOR rebuilds rules through the Parcel constructor, which is how the
 * enclosing degrade config restores its rule list.
 */
package com.taobao.cainiao.logistic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * @desc 详情页降级配置中设备字段
 */

public class LogisticDetailDegreeDeviceEntity implements IMTOPDataObject, Parcelable {
    public String mobileBrand; // 机型
    public List<Integer> apiLevel; // api版本

    public LogisticDetailDegreeDeviceEntity() {
    }

    public LogisticDetailDegreeDeviceEntity(Parcel in) {
        this.mobileBrand = in.readString();
        // readArrayList returns a new ArrayList, so the restored list is a separate instance from
        // the one that was written.
        this.apiLevel = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<LogisticDetailDegreeDeviceEntity> CREATOR = new Creator<LogisticDetailDegreeDeviceEntity>() {
        @Override
        public LogisticDetailDegreeDeviceEntity createFromParcel(Parcel in) {
            return new LogisticDetailDegreeDeviceEntity(in);
        }

        @Override
        public LogisticDetailDegreeDeviceEntity[] newArray(int size) {
            return new LogisticDetailDegreeDeviceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes mobileBrand then apiLevel; the Parcel constructor reads them in that order, so the two must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mobileBrand);
        parcel.writeList(this.apiLevel);
    }
}
