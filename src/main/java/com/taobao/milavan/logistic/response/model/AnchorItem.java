// Stand-in for the Cainiao logistics SDK's response model AnchorItem (written from the fields its callers read).: one step of the timeline at the top of the page.
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class AnchorItem implements IMTOPDataObject, Parcelable {
    public String desc;
    public int anchorType;
    public boolean light;
    public boolean lineLight;

    public AnchorItem() {
    }

    protected AnchorItem(Parcel in) {
        this.desc = in.readString();
        this.anchorType = in.readInt();
        this.light = in.readByte() != 0;
        this.lineLight = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeInt(this.anchorType);
        dest.writeByte(this.light ? (byte) 1 : (byte) 0);
        dest.writeByte(this.lineLight ? (byte) 1 : (byte) 0);
    }

    public static final Creator<AnchorItem> CREATOR = new Creator<AnchorItem>() {
        @Override
        public AnchorItem createFromParcel(Parcel source) {
            return new AnchorItem(source);
        }

        @Override
        public AnchorItem[] newArray(int size) {
            return new AnchorItem[size];
        }
    };
}
