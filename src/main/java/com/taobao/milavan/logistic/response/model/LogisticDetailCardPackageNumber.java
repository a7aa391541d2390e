/*
 * Carries five package counters for a logistics detail card and parcels them as plain ints with no
 * tags. writeToParcel and the Parcel constructor must use the same sequence, and that sequence is
 * not the order in which the fields are declared.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticDetailCardPackageNumber implements IMTOPDataObject, Parcelable {
    public LogisticDetailCardPackageNumber() {
    }
    public int agentSignNum;//代派通知
    public int deliveringNum;//派件中
    public int transportNum;//运输中
    public int signInDaysNum;//已签收
    public int createNum;//已下单

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.agentSignNum);
        dest.writeInt(this.deliveringNum);
        dest.writeInt(this.transportNum);
        // createNum goes out before signInDaysNum. The Parcel constructor reads in this same
        // order, so a new counter must be added at the same position on both sides.
        dest.writeInt(this.createNum);
        dest.writeInt(this.signInDaysNum);
    }

    public LogisticDetailCardPackageNumber(Parcel in) {
        this.agentSignNum = in.readInt();
        this.deliveringNum = in.readInt();
        this.transportNum = in.readInt();
        this.createNum = in.readInt();
        // Read fifth to match the writer. Taking it fourth would swap it with createNum: 3 created
        // and 7 signed would come back as 7 and 3.
        this.signInDaysNum = in.readInt();
    }

    public static final Parcelable.Creator<LogisticDetailCardPackageNumber> CREATOR = new Parcelable.Creator<LogisticDetailCardPackageNumber>() {
        @Override
        public LogisticDetailCardPackageNumber createFromParcel(Parcel source) {
            return new LogisticDetailCardPackageNumber(source);
        }

        @Override
        public LogisticDetailCardPackageNumber[] newArray(int size) {
            return new LogisticDetailCardPackageNumber[size];
        }
    };
}
