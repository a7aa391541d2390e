// Stand-in for the Cainiao logistics SDK's response model ExpressMan (written from the fields its callers read).: a service block of the package's attributes: the courier's phone and chat link (read by the hurry-up tip).
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class ExpressMan implements IMTOPDataObject, Parcelable {

    public String telephone;

    public DeliveryIMInfo expressManDeliveryIMInfo;

    /** Where the courier can be chatted with. */
    public static class DeliveryIMInfo implements IMTOPDataObject {
        public String openImLink;
    }

    public ExpressMan() {
    }

    protected ExpressMan(Parcel in) {
        telephone = in.readString();
        String openImLink = in.readString();
        if (openImLink != null) {
            expressManDeliveryIMInfo = new DeliveryIMInfo();
            expressManDeliveryIMInfo.openImLink = openImLink;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(telephone);
        dest.writeString(expressManDeliveryIMInfo != null ? expressManDeliveryIMInfo.openImLink : null);
    }

    public static final Creator<ExpressMan> CREATOR = new Creator<ExpressMan>() {
        @Override
        public ExpressMan createFromParcel(Parcel source) {
            return new ExpressMan(source);
        }

        @Override
        public ExpressMan[] newArray(int size) {
            return new ExpressMan[size];
        }
    };
}
