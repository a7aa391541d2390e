/*
 * Carries one ad's display data and passes it between Android components as a Parcel.
 * writeToParcel first writes the base-class part, then a fixed sequence of strings with two
 * doubles in the middle. The Parcel constructor reads the same sequence back in the same order.
 * Parcel values are read by position only, so both lists must stay in step. The fields under the
 * existing note, and any other field left out of the two lists, keep their default values after a
 * round trip.
 */
package com.taobao.cainiao.service.entity;

import android.os.Parcel;

import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;

public class LdAdsInfoBean extends BaseAdsBean {
    public String title;
    public String subTitle;
    public String logoUrl;
    public String clickUrl;
    public String hintIconUrl;
    public String bubbleLink;
    public String couponType;
    public String materialImg;
    public String materialAction;
    public String bannerAdsLogo;
    public String bannerLink;
    public String hangPic;
    public String hangLink;
    public String promptLogo;
    public String promptLink;
    public String promptTitle;
    public String promptHighlight;
    public String promptAdsLogo;

    public String surveyTitle;
    public String surveyImageUrl;
    public String surveyLink;
    public String surveyDesc;

    public String bkgImgLinkUrl;
    public String bkgImgUrl;

    public String buttonText;

    public String linkUrl;
    public double lng;
    public double lat;

    public String logoImageUrl;
    public String describeText;
    public String linkText;

    public String tagText;

    /**
     * 以下字段不参与序列化
     */
    public String iconUrl;

    public String text;

    public String lightText;

    public String jumpUrl;





    /**
     * Creates an empty bean for filling in from code: every string starts as null and both
     * coordinates start as 0.0.
     */
    public LdAdsInfoBean() {
    }

    @Override
    public int describeContents() {
        // No flag bits are set, which tells Android the parcel holds no special objects such as
        // file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, matching super(in) in the Parcel constructor, so both sides
        // get past the base part before reaching these strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.logoUrl);
        dest.writeString(this.clickUrl);
        dest.writeString(this.hintIconUrl);
        dest.writeString(this.bubbleLink);
        dest.writeString(this.couponType);
        dest.writeString(this.materialImg);
        dest.writeString(this.materialAction);
        dest.writeString(this.bannerAdsLogo);
        dest.writeString(this.bannerLink);
        dest.writeString(this.hangPic);
        dest.writeString(this.hangLink);
        dest.writeString(this.promptLogo);
        dest.writeString(this.promptLink);
        dest.writeString(this.promptTitle);
        dest.writeString(this.promptHighlight);
        dest.writeString(this.promptAdsLogo);
        dest.writeString(this.surveyTitle);
        dest.writeString(this.surveyLink);
        dest.writeString(this.surveyDesc);
        dest.writeString(this.bkgImgLinkUrl);
        dest.writeString(this.bkgImgUrl);
        dest.writeString(this.buttonText);
        dest.writeString(this.linkUrl);
        // Longitude is written before latitude. The reader must keep this order, or the two
        // coordinates come back swapped with no error.
        dest.writeDouble(this.lng);
        dest.writeDouble(this.lat);
        dest.writeString(this.logoImageUrl);
        dest.writeString(this.describeText);
        dest.writeString(this.linkText);
    }

    /**
     * Rebuilds a bean from a parcel written by writeToParcel. Each read must sit at the same
     * position as its write, so adding a field means adding it at the same spot in both methods.
     */
    public LdAdsInfoBean(Parcel in) {
        super(in);
        this.title = in.readString();
        this.subTitle = in.readString();
        this.logoUrl = in.readString();
        this.clickUrl = in.readString();
        this.hintIconUrl = in.readString();
        this.bubbleLink = in.readString();
        this.couponType = in.readString();
        this.materialImg = in.readString();
        this.materialAction = in.readString();
        this.bannerAdsLogo = in.readString();
        this.bannerLink = in.readString();
        this.hangPic = in.readString();
        this.hangLink = in.readString();
        this.promptLogo = in.readString();
        this.promptLink = in.readString();
        this.promptTitle = in.readString();
        this.promptHighlight = in.readString();
        this.promptAdsLogo = in.readString();
        this.surveyTitle = in.readString();
        this.surveyLink = in.readString();
        this.surveyDesc = in.readString();
        this.bkgImgLinkUrl = in.readString();
        this.bkgImgUrl = in.readString();
        this.buttonText = in.readString();
        this.linkUrl = in.readString();
        // Reads lng and then lat, mirroring the two writeDouble calls. Reading lat first would
        // silently exchange the values.
        this.lng = in.readDouble();
        this.lat = in.readDouble();
        this.logoImageUrl = in.readString();
        this.describeText = in.readString();
        this.linkText = in.readString();
    }


}
