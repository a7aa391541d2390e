/*
 * Wraps the list of transit events for one bag so it can travel in MTOP responses and Android
 * parcels. All per-item encoding is left to LogisticTransitObject and its CREATOR.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticBagObject implements IMTOPDataObject, Parcelable {
    public LogisticBagObject() {
    }

    public ArrayList<LogisticTransitObject> transitList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the element count and then each item without class names. A null
        // list is marked with -1 and reads back as null, not as an empty list.
        dest.writeTypedList(transitList);
    }

    public LogisticBagObject(Parcel in) {
        // Decoding each element depends on LogisticTransitObject.CREATOR reading exactly what that
        // class writes.
        transitList = in.createTypedArrayList(LogisticTransitObject.CREATOR);
    }

    public static final Parcelable.Creator<LogisticBagObject> CREATOR = new Parcelable.Creator<LogisticBagObject>() {
        @Override
        public LogisticBagObject createFromParcel(Parcel source) {
            return new LogisticBagObject(source);
        }

        @Override
        public LogisticBagObject[] newArray(int size) {
            return new LogisticBagObject[size];
        }
    };
}
