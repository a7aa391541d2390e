/*
 * Holds a list of LogisticsTitleTagItem brand icons and parcels it as a typed list.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.taobao.cainiao.logistic.js.entity.ui.LogisticsTitleTagItem;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ServiceBrandDTO implements IMTOPDataObject, Parcelable {
    public List<LogisticsTitleTagItem> brandIconList;

    public ServiceBrandDTO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the count, then each item's own writeToParcel output without class
        // names, so the reader must supply the matching CREATOR. A null list is stored as count
        // -1.
        dest.writeTypedList(this.brandIconList);
    }

    public ServiceBrandDTO(Parcel in) {
        // A new ArrayList is rebuilt with LogisticsTitleTagItem.CREATOR. A count of -1 yields
        // null, so the field stays null if it was null when written.
        this.brandIconList = in.createTypedArrayList(LogisticsTitleTagItem.CREATOR);
    }

    public static final Parcelable.Creator<ServiceBrandDTO> CREATOR = new Parcelable.Creator<ServiceBrandDTO>() {
        @Override
        public ServiceBrandDTO createFromParcel(Parcel source) {
            return new ServiceBrandDTO(source);
        }

        @Override
        public ServiceBrandDTO[] newArray(int size) {
            return new ServiceBrandDTO[size];
        }
    };
}
