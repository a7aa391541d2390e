// Stand-in for the Cainiao logistics SDK's response model SendFeedbackResult (written from the fields its callers read).: whether the feedback was saved.
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class SendFeedbackResult implements IMTOPDataObject, Parcelable {
    public boolean result;

    public SendFeedbackResult() {
    }

    protected SendFeedbackResult(Parcel in) {
        this.result = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.result ? (byte) 1 : (byte) 0);
    }

    public static final Creator<SendFeedbackResult> CREATOR = new Creator<SendFeedbackResult>() {
        @Override
        public SendFeedbackResult createFromParcel(Parcel source) {
            return new SendFeedbackResult(source);
        }

        @Override
        public SendFeedbackResult[] newArray(int size) {
            return new SendFeedbackResult[size];
        }
    };
}
