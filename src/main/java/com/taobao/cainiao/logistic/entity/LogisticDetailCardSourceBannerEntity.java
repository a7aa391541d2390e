/*
 * Carries a source banner's text, emphasised text, icon address and jump address on top of the
 * base ad bean, and can travel through an Android Parcel. The base class writes its own fields
 * first, then the four strings follow in a fixed order. The Parcel constructor reads them back in
 * exactly that order. CREATOR builds instances through that constructor and sizes arrays for
 * typed-array reads.
 */
package com.taobao.cainiao.logistic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;

/**
 * 物流详情列表页，物流来源banner
 *
 */

public class LogisticDetailCardSourceBannerEntity extends BaseAdsBean implements Parcelable {
    public String text; //文案内容
    public String lightText; //文案强调内容
    public String iconUrl; // 图标地址
    public String jumpUrl; // 跳转地址

    public LogisticDetailCardSourceBannerEntity() {
        super();
    }

    public static final Creator<LogisticDetailCardSourceBannerEntity> CREATOR = new Creator<LogisticDetailCardSourceBannerEntity>() {
        @Override
        public LogisticDetailCardSourceBannerEntity createFromParcel(Parcel source) {
            return new LogisticDetailCardSourceBannerEntity(source);
        }

        @Override
        public LogisticDetailCardSourceBannerEntity[] newArray(int size) {
            return new LogisticDetailCardSourceBannerEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.text);
        dest.writeString(this.lightText);
        dest.writeString(this.iconUrl);
        dest.writeString(this.jumpUrl);
    }

    public LogisticDetailCardSourceBannerEntity(Parcel in) {
        // Reading the base fields first keeps the four strings aligned with writeToParcel.
        super(in);
        this.text = in.readString();
        this.lightText = in.readString();
        this.iconUrl = in.readString();
        this.jumpUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }


}
