// Stand-in for the Cainiao logistics SDK's response model AdsCodingEntity (written from the fields its callers read).: a store ad shown on the map.
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class AdsCodingEntity implements IMTOPDataObject, Parcelable {
    public String storeName;
    public String storeLogoUrl;
    public String storeUrl;
    public String utLdArgs;
    public AdCodingPosition storePosition;

    public AdsCodingEntity() {
    }

    protected AdsCodingEntity(Parcel in) {
        this.storeName = in.readString();
        this.storeLogoUrl = in.readString();
        this.storeUrl = in.readString();
        this.utLdArgs = in.readString();
        this.storePosition = in.readParcelable(AdCodingPosition.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.storeName);
        dest.writeString(this.storeLogoUrl);
        dest.writeString(this.storeUrl);
        dest.writeString(this.utLdArgs);
        dest.writeParcelable(this.storePosition, flags);
    }

    public static final Creator<AdsCodingEntity> CREATOR = new Creator<AdsCodingEntity>() {
        @Override
        public AdsCodingEntity createFromParcel(Parcel source) {
            return new AdsCodingEntity(source);
        }

        @Override
        public AdsCodingEntity[] newArray(int size) {
            return new AdsCodingEntity[size];
        }
    };
}
