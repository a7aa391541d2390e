/*
 * Holds one vote entry, a title and a list of tag strings. It is parceled as an element of
 * PingjiaModelDTO.votes through its CREATOR.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PingjiaVoteModelDTO implements IMTOPDataObject, Parcelable {
    public String title;
    public List<String> tags;

    // =============================== Parcel
    public static final Creator<PingjiaVoteModelDTO> CREATOR = new Creator<PingjiaVoteModelDTO>() {
        @Override
        public PingjiaVoteModelDTO createFromParcel(Parcel source) {
            return new PingjiaVoteModelDTO(source);
        }

        @Override
        public PingjiaVoteModelDTO[] newArray(int size) {
            return new PingjiaVoteModelDTO[size];
        }
    };

    public PingjiaVoteModelDTO(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // writeStringList and createStringArrayList work as a pair. A null tags list travels as a
        // -1 count and is read back as null, while an empty list stays empty.
        dest.writeStringList(this.tags);
    }

    public PingjiaVoteModelDTO(Parcel in) {
        this.title = in.readString();
        this.tags = in.createStringArrayList();
    }
}
