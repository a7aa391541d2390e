/*
 * Holds a card's type, highlighted text, logo, body text and an optional SendCardOption. It
 * parcels them as four strings followed by the nested option. The option is stored with
 * writeParcelable and rebuilt through SendCardOption's CREATOR, so the card, its option and the
 * option's customer button travel as one parcel.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendCardDTO implements IMTOPDataObject, Parcelable {
    public String cardType;
    public String highlightText;
    public String logo;
    public String text;
    public SendCardOption option;

    public SendCardDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardType);
        dest.writeString(this.highlightText);
        dest.writeString(this.logo);
        dest.writeString(this.text);
        dest.writeParcelable(this.option, flags);
    }

    public SendCardDTO(Parcel in) {
        this.cardType = in.readString();
        this.highlightText = in.readString();
        this.logo = in.readString();
        this.text = in.readString();
        // This reads back null when option was null at write time.
        this.option = in.readParcelable(SendCardOption.class.getClassLoader());
    }

    public static final Parcelable.Creator<SendCardDTO> CREATOR = new Parcelable.Creator<SendCardDTO>() {
        @Override
        public SendCardDTO createFromParcel(Parcel source) {
            return new SendCardDTO(source);
        }

        @Override
        public SendCardDTO[] newArray(int size) {
            return new SendCardDTO[size];
        }
    };
}
