/*
 * Holds one model's id, texts, int type codes, mood titles and tags, a content length and a list
 * of vote entries, and flattens them to and from an Android Parcel. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them, which is not declaration order.
 * Nested votes go through PingjiaVoteModelDTO.CREATOR.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PingjiaModelDTO implements Parcelable, IMTOPDataObject {
    public String id;
    public String title;
    public String desc;
    public int fbType;
    public int bizType;
    public int viewType;
    public String owner;
    public int ratedType;
    public int modelType;
    public int voteType;
    public int rateType;
    public int moods;

    public List<String> moodTitles;
    public List<String> moodTags;

    public int contentLength;

    public List<PingjiaVoteModelDTO> votes;


    // ============== 无需关注 =======================
    public static final Creator<PingjiaModelDTO> CREATOR = new Creator<PingjiaModelDTO>() {
        @Override
        public PingjiaModelDTO createFromParcel(Parcel source) {
            return new PingjiaModelDTO(source);
        }

        @Override
        public PingjiaModelDTO[] newArray(int size) {
            return new PingjiaModelDTO[size];
        }
    };

    public PingjiaModelDTO(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        // bizType is written before fbType even though fbType is declared first. The constructor
        // mirrors this order, and changing only one side would shift every later value.
        dest.writeInt(this.bizType);
        dest.writeInt(this.fbType);
        dest.writeInt(this.viewType);
        dest.writeString(this.owner);
        dest.writeInt(this.rateType);
        dest.writeInt(this.ratedType);
        dest.writeString(this.desc);
        dest.writeInt(this.modelType);
        dest.writeInt(this.voteType);
        // votes sits between voteType and moods in the stream. A null list is written as a -1
        // count and read back as null rather than as an empty list.
        dest.writeTypedList(this.votes);
        dest.writeInt(this.moods);
        dest.writeStringList(this.moodTitles);
        dest.writeStringList(this.moodTags);
        dest.writeInt(this.contentLength);
    }

    public PingjiaModelDTO(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.bizType = in.readInt();
        this.fbType = in.readInt();
        this.viewType = in.readInt();
        this.owner = in.readString();
        this.rateType = in.readInt();
        this.ratedType = in.readInt();
        this.desc = in.readString();
        this.modelType = in.readInt();
        this.voteType = in.readInt();
        this.votes = in.createTypedArrayList(PingjiaVoteModelDTO.CREATOR);
        this.moods = in.readInt();
        this.moodTitles = in.createStringArrayList();
        this.moodTags = in.createStringArrayList();
        this.contentLength = in.readInt();
    }
}
