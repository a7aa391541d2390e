/*
 * Holds four strings, a carrier name, origin, waybill number and destination, and can travel
 * through an Android Parcel. No base class writes anything, so the Parcel contains only these four
 * strings, in the order cpName, from, mailNo, to. The Parcel constructor reads them back in that
 * same order, and CREATOR builds instances through it. A null string round-trips as null.
 */
package com.taobao.cainiao.logistic.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TimelineAnchorBanner implements Parcelable {

    public String cpName;
    public String from;
    public String mailNo;
    public String to;

    public TimelineAnchorBanner() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering these writes without reordering the reads in the Parcel constructor would
        // swap the restored values.
        dest.writeString(this.cpName);
        dest.writeString(this.from);
        dest.writeString(this.mailNo);
        dest.writeString(this.to);
    }

    public TimelineAnchorBanner(Parcel in) {
        this.cpName = in.readString();
        this.from = in.readString();
        this.mailNo = in.readString();
        this.to = in.readString();
    }

    public static final Creator<TimelineAnchorBanner> CREATOR = new Creator<TimelineAnchorBanner>() {
        @Override
        public TimelineAnchorBanner createFromParcel(Parcel source) {
            return new TimelineAnchorBanner(source);
        }

        @Override
        public TimelineAnchorBanner[] newArray(int size) {
            return new TimelineAnchorBanner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
