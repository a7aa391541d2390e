/*
 * Extends the base card with a pay gate and a marketing message, carries both through Parcel round
 * trips, and presents the card as a pay-chooser entry. The parcel constructor and writeToParcel
 * must handle the two added strings in the same order, after the superclass data. getBankCheck
 * decides how a card is handled for SMS by comparing the current payable amount from
 * PayMethodResponse with the card's limit.
 */
package com.netease.epay.sdk.klvc.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.pay.paychooser.PayChooserLinkListener;

import java.math.BigDecimal;

public class CardInfo extends Card implements Parcelable, PayChooserLinkListener {

    public static final Parcelable.Creator<CardInfo> CREATOR = new Parcelable.Creator<CardInfo>() {
        @Override
        public final CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public final CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };
    public static final int LIMIT_AMOUNT_NULL = 0;
    public static final int LIMIT_AMOUNT_SMS = 1;
    public static final int LIMIT_AMOUNT_OTHER = 2;
    public static final String USABLE_RESIGN = "QUICKPAY_PLATFORM_NOT_SUPPORT_PAYGATE";
    public String payGate;
    public String markingMsg;

    public static String getCardDesFromCardType(String cardType) {
        // "debit" maps to the debit card label and "credit" to the credit card label; any other
        // value, null included, gives an empty string.
        return "debit".equals(cardType) ? "储蓄卡" : "credit".equals(cardType) ? "信用卡" : "";
    }

    public static String getChangePayDesp(CardInfo cardInfo) {
        if (cardInfo == null) {
            return "";
        }
        // For example, bank name X, type debit and tail 1234 give "X储蓄卡 (1234)".
        return String.format("%s%s (%s)", cardInfo.bankName, getCardDesFromCardType(cardInfo.cardType), cardInfo.cardNoTail);
    }

    protected CardInfo(Parcel in) {
        super(in);
        payGate = in.readString();
        markingMsg = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(payGate);
        dest.writeString(markingMsg);
    }

    @Override
    public String getTitle() {
        return CardInfo.getChangePayDesp(this);
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public int getLinkTextRes() {
        // Only cards whose usable state equals USABLE_RESIGN show a resolve link; 0 means no link.
        return USABLE_RESIGN.equals(useable) ? R.string.klpsdk_forward_resolve : 0;
    }

    @Override
    public int getIconDefaultRes() {
        return R.drawable.klpbase_ic_bankdefault;
    }

    public static int getBankCheck(CardInfo cardInfo) {
        int myCheck;
        if (cardInfo == null) {
            myCheck = LIMIT_AMOUNT_NULL;
        } else {
            // A limit that is empty or the literal "null" falls back to the card's own bank-send
            // flag. Any other string must parse as a number, or BigDecimal throws.
            if (!TextUtils.isEmpty(cardInfo.isBankSendLimitAmount) && !"null".equals(cardInfo.isBankSendLimitAmount)) {
                BigDecimal limitAmount = new BigDecimal(cardInfo.isBankSendLimitAmount);
                // A payable amount below the limit gives LIMIT_AMOUNT_OTHER. For example, payable
                // 50.00 with limit 100 gives 2, and payable 100.00 gives 1.
                if (PayMethodResponse.getNewDiscountAmount().compareTo(limitAmount) < 0) {
                    myCheck = LIMIT_AMOUNT_OTHER;
                } else {
                    myCheck = LIMIT_AMOUNT_SMS;
                }
            } else {
                if (!cardInfo.isBankSend()) {
                    myCheck = LIMIT_AMOUNT_OTHER;
                } else {
                    myCheck = LIMIT_AMOUNT_SMS;
                }
            }
        }
        return myCheck;
    }
}
