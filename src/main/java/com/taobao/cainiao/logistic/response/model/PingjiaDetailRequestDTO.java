/*
 * Carries a request with a model id, rated code, vote list, an optional mood value with mood tags,
 * and free text. The two nullable fields get presence bytes, and the Parcel constructor must
 * consume the byte, string, list and int slots in the order writeToParcel produced them.
 */
package com.taobao.cainiao.logistic.response.model;

import com.taobao.milavan.logistic.response.model.PingjiaVoteModelDTO;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PingjiaDetailRequestDTO implements IMTOPDataObject,Parcelable {
    public String modelId;
    public String ratedCode;
    public List<PingjiaVoteModelDTO> votes;
    public Integer moodValue;
    public List<String> moodTags;
    public String content;

    public PingjiaDetailRequestDTO() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // modelId gets a presence byte: a lone 0 means null, or 1 is followed by the string. The
        // reader checks this byte before it reads a string.
        if (modelId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeString(modelId);
        }

        dest.writeString(ratedCode);


        dest.writeTypedList(votes);

        // The flag is needed because moodValue is a boxed Integer and writeInt takes an int, so
        // unboxing null would throw. For moodValue 3 the stream holds byte 1 and then int 3; for
        // null it holds only byte 0.
        if (moodValue == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(moodValue);
        }
        dest.writeStringList(moodTags);
        dest.writeString(content);

    }
    public PingjiaDetailRequestDTO(Parcel in) {

        if (in.readByte() == 0) {
            modelId = null;
        } else {
            modelId = in.readString();
        }

        ratedCode = in.readString();
        votes = in.createTypedArrayList(PingjiaVoteModelDTO.CREATOR);

        if (in.readByte() == 0) {
            moodValue = null;
        } else {
            moodValue = in.readInt();
        }
        // createStringArrayList pairs with writeStringList, and a null list is restored as null.
        moodTags = in.createStringArrayList();

        content =in.readString();

    }
    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<PingjiaDetailRequestDTO> CREATOR = new Creator<PingjiaDetailRequestDTO>() {
        @Override
        public PingjiaDetailRequestDTO createFromParcel(Parcel in) {
            return new PingjiaDetailRequestDTO(in);
        }

        @Override
        public PingjiaDetailRequestDTO[] newArray(int size) {
            return new PingjiaDetailRequestDTO[size];
        }
    };
}
