/*
 * Holds the precheck list returned for a business, along with check-type string constants.
 * PreCheck entries can be passed on either as Parcelable or as Serializable.
 */
package com.netease.epay.sdk.klvc.rephone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryBizPrecheck {
    public ArrayList<PreCheck> preCheckList;

    public static final String SHORTPWD_SMS = "SHORT_PAY_PASSWORD&MOBILE_SMS";
    public static final String LONGPWD_SMS = "PAY_PASSWORD&MOBILE_SMS";
    public static final String FACE_REG = "FACE_RECOGNITION";

    /**
     * A null or empty list counts as invalid, so a response with no checks can be rejected.
     */
    public boolean validate() {
        if (preCheckList == null || preCheckList.isEmpty()) {
            return false;
        }
        return true;
    }

    public static class PreCheck implements Parcelable, Serializable {
        /**
         * Pinned so that serialized PreCheck data stays compatible instead of depending on a
         * computed id.
         */
        private static final long serialVersionUID = 4810919743894558553L;
        public String checkType;//* 验证方式
        public String bindMobile; //* 已绑定手机号
        public String accountName; //用户真实姓名

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order checkType, bindMobile, accountName must match the read order in
            // PreCheck(Parcel); otherwise the fields come back swapped.
            dest.writeString(this.checkType);
            dest.writeString(this.bindMobile);
            dest.writeString(this.accountName);
        }

        public PreCheck() {
        }

        protected PreCheck(Parcel in) {
            this.checkType = in.readString();
            this.bindMobile = in.readString();
            this.accountName = in.readString();
        }

        /**
         * Parcelable requires this to rebuild entries, and arrays of entries, from a Parcel.
         */
        public static final Creator<PreCheck> CREATOR = new Creator<PreCheck>() {
            @Override
            public PreCheck createFromParcel(Parcel source) {
                return new PreCheck(source);
            }

            @Override
            public PreCheck[] newArray(int size) {
                return new PreCheck[size];
            }
        };
    }
}
