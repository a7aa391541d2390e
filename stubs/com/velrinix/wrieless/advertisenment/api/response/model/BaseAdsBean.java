// Stand-in for a type of the advertising SDK (com.velrinix.wrieless.advertisenment), the maker's
// ad service. No ads are fetched in this build.
package com.velrinix.wrieless.advertisenment.api.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseAdsBean implements Parcelable {

    public long id;
    public String utLdArgs;

    public BaseAdsBean() {
    }

    protected BaseAdsBean(Parcel in) {
        this.id = in.readLong();
        this.utLdArgs = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.utLdArgs);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
