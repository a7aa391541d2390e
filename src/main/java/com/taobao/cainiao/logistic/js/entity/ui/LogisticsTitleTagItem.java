// Stand-in for the Cainiao logistics SDK's card model LogisticsTitleTagItem (written from the fields its callers use).: a brand icon next to the title and the page it links to.
package com.taobao.cainiao.logistic.js.entity.ui;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticsTitleTagItem implements IMTOPDataObject, Parcelable {
    public String iconUrl;
    public String serviceUrl;

    public LogisticsTitleTagItem() {
    }

    protected LogisticsTitleTagItem(Parcel in) {
        this.iconUrl = in.readString();
        this.serviceUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iconUrl);
        dest.writeString(this.serviceUrl);
    }

    public static final Creator<LogisticsTitleTagItem> CREATOR = new Creator<LogisticsTitleTagItem>() {
        @Override
        public LogisticsTitleTagItem createFromParcel(Parcel source) {
            return new LogisticsTitleTagItem(source);
        }

        @Override
        public LogisticsTitleTagItem[] newArray(int size) {
            return new LogisticsTitleTagItem[size];
        }
    };
}
