/*
 * Wraps one FeedbackDialogInfoEntity in the value field and parcels only that, so the whole parcel
 * is the nested entity written through writeParcelable. A null value writes a null marker and
 * reads back as null, leaving an empty wrapper.
 */
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendNegativeFeedbackResultData implements IMTOPDataObject, Parcelable {
    public FeedbackDialogInfoEntity value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.value, flags);
    }

    public SendNegativeFeedbackResultData() {
    }

    public SendNegativeFeedbackResultData(Parcel in) {
        // The entity class's own loader lets readParcelable find its CREATOR from the class name
        // stored in the parcel.
        this.value = in.readParcelable(FeedbackDialogInfoEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<SendNegativeFeedbackResultData> CREATOR = new Parcelable.Creator<SendNegativeFeedbackResultData>() {
        @Override
        public SendNegativeFeedbackResultData createFromParcel(Parcel source) {
            return new SendNegativeFeedbackResultData(source);
        }

        @Override
        public SendNegativeFeedbackResultData[] newArray(int size) {
            return new SendNegativeFeedbackResultData[size];
        }
    };
}
