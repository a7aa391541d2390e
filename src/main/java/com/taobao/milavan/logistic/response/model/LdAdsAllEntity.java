// Stand-in for the Cainiao logistics SDK's response model LdAdsAllEntity (written from the fields its callers read).: the material of an ad slot.
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LdAdsAllEntity implements IMTOPDataObject, Parcelable {
    public String materialImg;
    public String bannerAdsLogo;
    public String bannerLink;
    public String hangPic;
    public String hangLink;
    public String title;
    public String text;
    public String lightText;
    public String buttonText;
    public String iconUrl;
    public String jumpUrl;
    public String linkUrl;
    public String clickUrl;
    public String logoUrl;
    public String bkgImgUrl;
    public String promptTitle;
    public String promptLogo;
    public String promptAdsLogo;
    public String promptHighlight;
    public String promptLink;
    public double lng;
    public double lat;

    public LdAdsAllEntity() {
    }

    protected LdAdsAllEntity(Parcel in) {
        this.title = in.readString();
        this.text = in.readString();
        this.lightText = in.readString();
        this.buttonText = in.readString();
        this.iconUrl = in.readString();
        this.jumpUrl = in.readString();
        this.linkUrl = in.readString();
        this.clickUrl = in.readString();
        this.logoUrl = in.readString();
        this.bkgImgUrl = in.readString();
        this.promptTitle = in.readString();
        this.promptLogo = in.readString();
        this.promptAdsLogo = in.readString();
        this.promptHighlight = in.readString();
        this.promptLink = in.readString();
        this.lng = in.readDouble();
        this.lat = in.readDouble();
        this.materialImg = in.readString();
        this.bannerAdsLogo = in.readString();
        this.bannerLink = in.readString();
        this.hangPic = in.readString();
        this.hangLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.lightText);
        dest.writeString(this.buttonText);
        dest.writeString(this.iconUrl);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.linkUrl);
        dest.writeString(this.clickUrl);
        dest.writeString(this.logoUrl);
        dest.writeString(this.bkgImgUrl);
        dest.writeString(this.promptTitle);
        dest.writeString(this.promptLogo);
        dest.writeString(this.promptAdsLogo);
        dest.writeString(this.promptHighlight);
        dest.writeString(this.promptLink);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.lat);
        dest.writeString(this.materialImg);
        dest.writeString(this.bannerAdsLogo);
        dest.writeString(this.bannerLink);
        dest.writeString(this.hangPic);
        dest.writeString(this.hangLink);
    }

    public static final Creator<LdAdsAllEntity> CREATOR = new Creator<LdAdsAllEntity>() {
        @Override
        public LdAdsAllEntity createFromParcel(Parcel source) {
            return new LdAdsAllEntity(source);
        }

        @Override
        public LdAdsAllEntity[] newArray(int size) {
            return new LdAdsAllEntity[size];
        }
    };
}
