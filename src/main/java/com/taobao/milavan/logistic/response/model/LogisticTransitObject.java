/*
 * Represents one entry in a transit timeline as ten strings: the time, the message, status text
 * and icon, and a group of jK-prefixed text and icon fields. writeToParcel and the Parcel
 * constructor move all ten in declaration order. LogisticBagObject uses this CREATOR to rebuild
 * whole lists of these entries.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticTransitObject implements IMTOPDataObject, Parcelable {
    public LogisticTransitObject() {
    }

    /**
     * Kept as a string; nothing here parses it into a date, so whatever text arrived is passed
     * through unchanged.
     */
    public String time;
    public String message;
    public String status;
    public String statusDesc;
    public String statusIcon;
    public String jKBasicDesc;
    public String jKIcon;
    public String jKStatusDesc;
    public String jKIcon2;
    public String jKStationDesc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each string is written without a tag and may be null. The ten writes here and the ten
        // reads below must stay paired one for one, or every later field shifts.
        dest.writeString(this.time);
        dest.writeString(this.message);
        dest.writeString(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.statusIcon);
        dest.writeString(this.jKBasicDesc);
        dest.writeString(this.jKIcon);
        dest.writeString(this.jKStatusDesc);
        dest.writeString(this.jKIcon2);
        dest.writeString(this.jKStationDesc);
    }

    public LogisticTransitObject(Parcel in) {
        this.time = in.readString();
        this.message = in.readString();
        this.status = in.readString();
        this.statusDesc = in.readString();
        this.statusIcon = in.readString();
        this.jKBasicDesc = in.readString();
        this.jKIcon = in.readString();
        this.jKStatusDesc = in.readString();
        this.jKIcon2 = in.readString();
        this.jKStationDesc = in.readString();
    }

    /**
     * Serves as the typed-list creator in LogisticBagObject, so the order of reads here decides
     * how bag transit lists decode.
     */
    public static final Parcelable.Creator<LogisticTransitObject> CREATOR = new Parcelable.Creator<LogisticTransitObject>() {
        @Override
        public LogisticTransitObject createFromParcel(Parcel source) {
            return new LogisticTransitObject(source);
        }

        @Override
        public LogisticTransitObject[] newArray(int size) {
            return new LogisticTransitObject[size];
        }
    };
}
