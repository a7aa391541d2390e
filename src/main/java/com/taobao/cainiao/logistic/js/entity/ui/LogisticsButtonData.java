// Stand-in for the Cainiao logistics SDK's card model LogisticsButtonData (written from the fields its callers use).: a button as the JS card or the native fallback describes it.
package com.taobao.cainiao.logistic.js.entity.ui;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Implements Parcelable so a button can travel inside a Bundle or Intent; every field is public
 * and may be null.
 */
public class LogisticsButtonData implements IMTOPDataObject, Parcelable {
    public String styleType;
    public String text;
    public String imageUrl;
    public String desc;
    public String actionType;
    public String eventMark;
    public String buttonText;
    public String buttonIcon;
    public String buttonUrl;
    public String buttonTitle;
    public String buttonSubTitle;
    public boolean subTitleHighLight;

    public LogisticsButtonData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, so adding, removing or
     * reordering a field must change both methods, or each later field gets the wrong value.
     */
    protected LogisticsButtonData(Parcel in) {
        this.styleType = in.readString();
        this.text = in.readString();
        this.imageUrl = in.readString();
        this.desc = in.readString();
        this.actionType = in.readString();
        this.eventMark = in.readString();
        this.buttonText = in.readString();
        this.buttonIcon = in.readString();
        this.buttonUrl = in.readString();
        this.buttonTitle = in.readString();
        this.buttonSubTitle = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        this.subTitleHighLight = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.styleType);
        dest.writeString(this.text);
        dest.writeString(this.imageUrl);
        dest.writeString(this.desc);
        dest.writeString(this.actionType);
        dest.writeString(this.eventMark);
        dest.writeString(this.buttonText);
        dest.writeString(this.buttonIcon);
        dest.writeString(this.buttonUrl);
        dest.writeString(this.buttonTitle);
        dest.writeString(this.buttonSubTitle);
        dest.writeByte(this.subTitleHighLight ? (byte) 1 : (byte) 0);
    }

    /**
     * Android's Parcel finds this field by its name when it rebuilds instances, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<LogisticsButtonData> CREATOR = new Creator<LogisticsButtonData>() {
        @Override
        public LogisticsButtonData createFromParcel(Parcel source) {
            return new LogisticsButtonData(source);
        }

        @Override
        public LogisticsButtonData[] newArray(int size) {
            // Only allocates the array; every slot stays null until filled.
            return new LogisticsButtonData[size];
        }
    };
}
