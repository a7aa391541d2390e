// Stand-in for a type of the advertising SDK (com.velrinix.wrieless.advertisenment), the maker's
// ad service. No ads are fetched in this build.
package com.velrinix.wrieless.advertisenment.api.response.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseAdsBean implements Parcelable {

    public long id;
    public long pitId;
    public long currTimestamp;
    public String utLdArgs;
    public String materialContentMapper;
    public String materialContentMapperMD5;

    public BaseAdsBean() {
    }

    protected BaseAdsBean(Parcel in) {
        this.id = in.readLong();
        this.pitId = in.readLong();
        this.currTimestamp = in.readLong();
        this.utLdArgs = in.readString();
        this.materialContentMapper = in.readString();
        this.materialContentMapperMD5 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.pitId);
        dest.writeLong(this.currTimestamp);
        dest.writeString(this.utLdArgs);
        dest.writeString(this.materialContentMapper);
        dest.writeString(this.materialContentMapperMD5);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
