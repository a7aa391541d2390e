/*
 * Carries a survey card's image address and jump link on top of the base ad bean, and can travel
 * through an Android Parcel. writeToParcel lets the base class write first, then appends
 * surveyImageUrl and surveyLink. The Parcel constructor calls super(in) and then reads those two
 * strings in the same order. CREATOR restores instances through that constructor.
 */
package com.taobao.cainiao.logistic.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;

/**
 * 物流详情NPS小卡片数据
 */
public class LogisticDetailNpsEntity extends BaseAdsBean implements Parcelable {

    public String surveyImageUrl;//小卡片图片链接
    public String surveyLink;//跳转的链接地址

    public LogisticDetailNpsEntity() {
        super();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must stay ahead of the two strings, because the constructor reads in
        // that order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.surveyImageUrl);
        dest.writeString(this.surveyLink);
    }

    public LogisticDetailNpsEntity(Parcel in) {
        super(in);
        this.surveyImageUrl = in.readString();
        this.surveyLink = in.readString();
    }

    public static final Creator<LogisticDetailNpsEntity> CREATOR = new Creator<LogisticDetailNpsEntity>() {
        @Override
        public LogisticDetailNpsEntity createFromParcel(Parcel source) {
            return new LogisticDetailNpsEntity(source);
        }

        @Override
        public LogisticDetailNpsEntity[] newArray(int size) {
            return new LogisticDetailNpsEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }
}
