// Stand-in for the Cainiao logistics SDK's response model BizParamDTO (written from the fields its callers read).: a service block of the package's attributes (the business type and its second level).
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class BizParamDTO implements IMTOPDataObject, Parcelable {

    public String bizType;

    public String secondaryBizType;

    public BizParamDTO() {
    }

    protected BizParamDTO(Parcel in) {
        bizType = in.readString();
        secondaryBizType = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bizType);
        dest.writeString(secondaryBizType);
    }

    public static final Creator<BizParamDTO> CREATOR = new Creator<BizParamDTO>() {
        @Override
        public BizParamDTO createFromParcel(Parcel source) {
            return new BizParamDTO(source);
        }

        @Override
        public BizParamDTO[] newArray(int size) {
            return new BizParamDTO[size];
        }
    };
}
