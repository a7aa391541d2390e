/*
 * Holds a button name, a target URL and a highlight flag. They are parceled as two strings
 * followed by a flag byte, and the Parcel constructor reads them back in that order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendCardOptionCustomerButton implements IMTOPDataObject, Parcelable {
    public String customerButtonName;
    public String customerButtonUrl;
    public boolean customerButtonHighlight;

    public SendCardOptionCustomerButton() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.customerButtonName);
        dest.writeString(this.customerButtonUrl);
        // The highlight flag is stored last as 1 or 0, so a default-constructed button writes 0
        // and reads back false.
        dest.writeByte(this.customerButtonHighlight ? (byte) 1 : (byte) 0);
    }

    public SendCardOptionCustomerButton(Parcel in) {
        this.customerButtonName = in.readString();
        this.customerButtonUrl = in.readString();
        // This byte must be read after both strings because it was written after them.
        this.customerButtonHighlight = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SendCardOptionCustomerButton> CREATOR = new Parcelable.Creator<SendCardOptionCustomerButton>() {
        @Override
        public SendCardOptionCustomerButton createFromParcel(Parcel source) {
            return new SendCardOptionCustomerButton(source);
        }

        @Override
        public SendCardOptionCustomerButton[] newArray(int size) {
            return new SendCardOptionCustomerButton[size];
        }
    };
}
