/*
 * Carries an ad slot's jump link and display text on top of the base ad bean, and can pass through
 * an Android Parcel. writeToParcel lets the base class write its fields first, then appends
 * linkUrl and tagText. The Parcel constructor reads them back in that same order. CREATOR rebuilds
 * instances through that constructor.
 */
package com.taobao.cainiao.logistic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;

/**
 * 物流详情页“查看全部行李”入口广告位的数据实体对象
 */
public class LogisticDetailAllPackageAdEntity extends BaseAdsBean implements Parcelable {
    public String linkUrl;//跳转的链接地址
    public String tagText;//展示的文案

    public LogisticDetailAllPackageAdEntity() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.linkUrl);
        dest.writeString(this.tagText);
    }

    /**
     * Must call super(in) before reading, so that the base fields are consumed first and linkUrl
     * and tagText line up with what writeToParcel appended.
     */
    public LogisticDetailAllPackageAdEntity(Parcel in) {
        super(in);
        this.linkUrl = in.readString();
        this.tagText = in.readString();
    }

    public static final Creator<LogisticDetailAllPackageAdEntity> CREATOR = new Creator<LogisticDetailAllPackageAdEntity>() {
        @Override
        public LogisticDetailAllPackageAdEntity createFromParcel(Parcel source) {
            return new LogisticDetailAllPackageAdEntity(source);
        }

        @Override
        public LogisticDetailAllPackageAdEntity[] newArray(int size) {
            return new LogisticDetailAllPackageAdEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
