/*
 * Holds the content of a window as seven strings (title, title logo, description, button text,
 * jump URL, image URL and jump position) and packs them into an Android Parcel. writeToParcel and
 * the Parcel constructor handle the fields in the same order, and CREATOR builds instances from
 * that constructor.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class WindowVO implements Parcelable,IMTOPDataObject {
    public String title;
    public String titleLogo;
    public String desc;
    public String buttonDesc;
    public String jumpUrl;
    public String imgUrl;
    public String jumpPos;

    public WindowVO(){

    }

    public WindowVO(Parcel in) {
        title = in.readString();
        titleLogo = in.readString();
        desc = in.readString();
        buttonDesc = in.readString();
        jumpUrl = in.readString();
        imgUrl = in.readString();
        jumpPos = in.readString();
    }

    public static final Creator<WindowVO> CREATOR = new Creator<WindowVO>() {
        @Override
        public WindowVO createFromParcel(Parcel in) {
            return new WindowVO(in);
        }

        @Override
        public WindowVO[] newArray(int size) {
            return new WindowVO[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order aligned with the constructor: all fields are strings, so swapping two
        // writes would silently swap their values on read.
        dest.writeString(title);
        dest.writeString(titleLogo);
        dest.writeString(desc);
        dest.writeString(buttonDesc);
        dest.writeString(jumpUrl);
        dest.writeString(imgUrl);
        dest.writeString(jumpPos);
    }
}
