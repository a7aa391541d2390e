// Stand-in for part of the NetEase epay SDK's core (com.netease.epay.sdk.base.model) that the tree
// lacks; written from its callers (CardInfo and the card list, detail and add-card pages).
package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A bank card bound to the wallet account, as the server lists it. */
public abstract class Card implements IPayChooser, Parcelable {

    /** The state of a card that can pay now. */
    public static final String USABLE = "USEABLE";

    public String bankId;
    public String bankName;
    /** "debit" or "credit". */
    public String cardType;
    public String cardNoTail;
    public String iconUrl;
    public String mobilePhone;
    public String bankQuickPayId;
    /** USABLE, or the reason the card can't pay now. */
    public String useable;
    /** Why the card can't pay now, as the server words it. */
    public String msg;
    /** Whether the bank sends the payment's SMS code itself. */
    public boolean isBankSend;
    /** The amount above which the bank sends the SMS code (absent or "null": no such limit). */
    public String isBankSendLimitAmount;
    /** Whether the server holds the card's whole number (a card to sign again needs only its phone check). */
    public boolean isCompleteCard;
    /** The card's background colour on the wallet's card page ("#rrggbb" or "rrggbb"; absent: the default). */
    public String bankStyleColor;

    public Card() {
    }

    protected Card(Parcel in) {
        bankId = in.readString();
        bankName = in.readString();
        cardType = in.readString();
        cardNoTail = in.readString();
        iconUrl = in.readString();
        mobilePhone = in.readString();
        bankQuickPayId = in.readString();
        useable = in.readString();
        msg = in.readString();
        isBankSend = in.readByte() != 0;
        isBankSendLimitAmount = in.readString();
        isCompleteCard = in.readByte() != 0;
        bankStyleColor = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bankId);
        dest.writeString(bankName);
        dest.writeString(cardType);
        dest.writeString(cardNoTail);
        dest.writeString(iconUrl);
        dest.writeString(mobilePhone);
        dest.writeString(bankQuickPayId);
        dest.writeString(useable);
        dest.writeString(msg);
        dest.writeByte((byte) (isBankSend ? 1 : 0));
        dest.writeString(isBankSendLimitAmount);
        dest.writeByte((byte) (isCompleteCard ? 1 : 0));
        dest.writeString(bankStyleColor);
    }

    /** "储蓄卡" for a debit card, "信用卡" for a credit card, "" otherwise. */
    public static String getCardDesFromCardType(String cardType) {
        return "debit".equals(cardType) ? "储蓄卡" : "credit".equals(cardType) ? "信用卡" : "";
    }

    /** Whether the card is known whole, so that signing it again needs no card number. */
    public boolean cardComplete() {
        return isCompleteCard;
    }

    public String getBankQuickPayId() {
        return bankQuickPayId;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public boolean isBankSend() {
        return isBankSend;
    }

    @Override
    public boolean isUsable() {
        return USABLE.equals(useable);
    }

    @Override
    public String getDesp() {
        return msg;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }
}
