/*
 * Wraps two optional reminder payloads, BUBBLE and BOARD, for an MTOP response. It parcels them in
 * that fixed order so the Parcel constructor can read them back the same way.
 */
package com.taobao.cainiao.logistic.response.model;

import com.taobao.milavan.logistic.response.model.ReminderDTO;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LsaExceptionService implements Parcelable, IMTOPDataObject {
    public ReminderDTO BUBBLE;
    public ReminderDTO BOARD;

    public LsaExceptionService() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name before the content, so either field may
        // be null and reads back as null.
        dest.writeParcelable(this.BUBBLE, flags);
        dest.writeParcelable(this.BOARD, flags);
    }

    public LsaExceptionService(Parcel in) {
        this.BUBBLE = in.readParcelable(ReminderDTO.class.getClassLoader());
        this.BOARD = in.readParcelable(ReminderDTO.class.getClassLoader());
    }

    public static final Creator<LsaExceptionService> CREATOR = new Creator<LsaExceptionService>() {
        @Override
        public LsaExceptionService createFromParcel(Parcel source) {
            return new LsaExceptionService(source);
        }

        @Override
        public LsaExceptionService[] newArray(int size) {
            return new LsaExceptionService[size];
        }
    };
}
