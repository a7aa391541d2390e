/*
 * Describes the extra data needed to add a card during payment: a schema id and an Amount block.
 * Amount carries four amount strings and a random-promotion flag, and it can cross an Android
 * Parcel through its CREATOR.
 */
package com.netease.epay.sdk.klvc.card.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.epay.sdk.base.model.AddCardInfo;

public class AddCardInfoPay extends AddCardInfo {
    public String paySchemaId;
    public Amount amount;

    public static class Amount implements Parcelable {
        public String deductionAmount;
        public String orderAmount;
        public String payOrderAmount;
        public String prepayAmount; //预付款抵扣金额
        public boolean hasRandomPromotion;

        public Deduction deductionDetail;
        public PrepayInfo precardInfo;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only the four amount strings and the flag. deductionDetail and precardInfo
            // are not written, so an Amount rebuilt from a parcel has them null.
            dest.writeString(this.deductionAmount);
            dest.writeString(this.orderAmount);
            dest.writeString(this.payOrderAmount);
            dest.writeString(this.prepayAmount);
            dest.writeInt(this.hasRandomPromotion ? 1 : 0);
        }

        public Amount() {
        }

        /**
         * Reads fields in the same order writeToParcel writes them. A new parcelled field must be
         * added to both methods at the same position.
         */
        protected Amount(Parcel in) {
            this.deductionAmount = in.readString();
            this.orderAmount = in.readString();
            this.payOrderAmount = in.readString();
            this.prepayAmount = in.readString();
            // The flag is stored as 1 or 0, so any value other than 1 reads back as false.
            this.hasRandomPromotion = in.readInt() == 1;
        }

        public static final Parcelable.Creator<Amount> CREATOR = new Parcelable.Creator<Amount>() {
            @Override
            public Amount createFromParcel(Parcel source) {
                return new Amount(source);
            }

            @Override
            public Amount[] newArray(int size) {
                return new Amount[size];
            }
        };
    }

    public static class PrepayInfo {
        public String deductionAmount;
    }
}
