// Stand-in for the Cainiao logistics SDK's response model FeedPicService (written from the fields its callers read).: a service block of the package's attributes; no caller reads a field.
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedPicService implements IMTOPDataObject, Parcelable {

    public FeedPicService() {
    }

    protected FeedPicService(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<FeedPicService> CREATOR = new Creator<FeedPicService>() {
        @Override
        public FeedPicService createFromParcel(Parcel source) {
            return new FeedPicService(source);
        }

        @Override
        public FeedPicService[] newArray(int size) {
            return new FeedPicService[size];
        }
    };
}
