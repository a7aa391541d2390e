// Stand-in for a model of the NetEase epay SDK that the tree lacks; a part of a server answer, read by
// Gson (field names from the callers).
package com.netease.epay.sdk.base.model;

import android.os.Parcel;

/** A bank card of the account, as the server describes it. */
public class Card implements IPayChooser {

    public String bankQuickPayId;
    public String bankId;
    public String bankName;
    public String cardType;
    public String cardNoTail;
    public String mobilePhone;
    public String iconUrl;
    /** "1" when the card can pay now; otherwise the server's reason. */
    public String useable;
    public String useableDesp;
    public String isBankSend;
    public String isBankSendLimitAmount;

    public Card() {
    }

    protected Card(Parcel in) {
        bankQuickPayId = in.readString();
        bankId = in.readString();
        bankName = in.readString();
        cardType = in.readString();
        cardNoTail = in.readString();
        mobilePhone = in.readString();
        iconUrl = in.readString();
        useable = in.readString();
        useableDesp = in.readString();
        isBankSend = in.readString();
        isBankSendLimitAmount = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankQuickPayId);
        dest.writeString(bankId);
        dest.writeString(bankName);
        dest.writeString(cardType);
        dest.writeString(cardNoTail);
        dest.writeString(mobilePhone);
        dest.writeString(iconUrl);
        dest.writeString(useable);
        dest.writeString(useableDesp);
        dest.writeString(isBankSend);
        dest.writeString(isBankSendLimitAmount);
    }

    public String getBankQuickPayId() {
        return bankQuickPayId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    @Override
    public boolean isUsable() {
        return "1".equals(useable);
    }

    @Override
    public String getTitle() {
        return bankName;
    }

    @Override
    public String getDesp() {
        return useableDesp;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getIconDefaultRes() {
        return 0;
    }

    @Override
    public String getLabel() {
        return null;
    }
}
