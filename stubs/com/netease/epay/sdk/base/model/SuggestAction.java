// Stand-in for a model of the NetEase epay SDK (com.netease.epay.sdk.base.model) that the tree lacks;
// a server answer's part, read by Gson.
package com.netease.epay.sdk.base.model;

import android.os.Parcel;
import android.os.Parcelable;

/** An action the server suggests after a failure (its name and the text to show). */
public class SuggestAction implements Parcelable {

    public String type;
    public String desc;

    public SuggestAction() {
    }

    protected SuggestAction(Parcel in) {
        type = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SuggestAction> CREATOR = new Creator<SuggestAction>() {
        @Override
        public SuggestAction createFromParcel(Parcel in) {
            return new SuggestAction(in);
        }

        @Override
        public SuggestAction[] newArray(int size) {
            return new SuggestAction[size];
        }
    };
}
