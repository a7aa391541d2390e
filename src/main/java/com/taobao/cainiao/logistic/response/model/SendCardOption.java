/*
 * Holds three feedback flags, two click URLs and an optional customer button. They are parceled as
 * three flag bytes, two strings, then the nested button. That order differs from the declaration
 * order, where customerButton sits between the flags and the URLs. What matters is that
 * writeToParcel and the Parcel constructor use the same order.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendCardOption implements IMTOPDataObject, Parcelable {
    public boolean canDemandSendFeedback;
    public boolean rightNeedToFeebackSelf;
    public boolean falseNeedToFeebackSelf;
    public SendCardOptionCustomerButton customerButton;
    public String rightFeebackClickUrl;
    public String falseFeebackClickUrl;

    public SendCardOption() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, so the three flags fill three bytes in the order
        // canDemandSendFeedback, rightNeedToFeebackSelf, falseNeedToFeebackSelf. For example,
        // true, false, true writes 1, 0, 1.
        dest.writeByte(this.canDemandSendFeedback ? (byte) 1 : (byte) 0);
        dest.writeByte(this.rightNeedToFeebackSelf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.falseNeedToFeebackSelf ? (byte) 1 : (byte) 0);
        dest.writeString(this.rightFeebackClickUrl);
        dest.writeString(this.falseFeebackClickUrl);
        dest.writeParcelable(this.customerButton, flags);
    }

    public SendCardOption(Parcel in) {
        this.canDemandSendFeedback = in.readByte() != 0;
        this.rightNeedToFeebackSelf = in.readByte() != 0;
        this.falseNeedToFeebackSelf = in.readByte() != 0;
        this.rightFeebackClickUrl = in.readString();
        this.falseFeebackClickUrl = in.readString();
        // The button class's loader is used so its CREATOR can be found. A null written here reads
        // back as null.
        this.customerButton = in.readParcelable(SendCardOptionCustomerButton.class.getClassLoader());
    }

    public static final Parcelable.Creator<SendCardOption> CREATOR = new Parcelable.Creator<SendCardOption>() {
        @Override
        public SendCardOption createFromParcel(Parcel source) {
            return new SendCardOption(source);
        }

        @Override
        public SendCardOption[] newArray(int size) {
            return new SendCardOption[size];
        }
    };
}
