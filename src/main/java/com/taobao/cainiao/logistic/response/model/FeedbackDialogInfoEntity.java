// Stand-in for the Cainiao logistics SDK's response model FeedbackDialogInfoEntity (written from the fields its callers read).: a service block of the package's attributes; no caller reads a field.
package com.taobao.cainiao.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class FeedbackDialogInfoEntity implements IMTOPDataObject, Parcelable {

    public FeedbackDialogInfoEntity() {
    }

    protected FeedbackDialogInfoEntity(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<FeedbackDialogInfoEntity> CREATOR = new Creator<FeedbackDialogInfoEntity>() {
        @Override
        public FeedbackDialogInfoEntity createFromParcel(Parcel source) {
            return new FeedbackDialogInfoEntity(source);
        }

        @Override
        public FeedbackDialogInfoEntity[] newArray(int size) {
            return new FeedbackDialogInfoEntity[size];
        }
    };
}
