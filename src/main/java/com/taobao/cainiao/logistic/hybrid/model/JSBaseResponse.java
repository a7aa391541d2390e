/*
 * Carries a success flag, a data string and an integer error code, and flattens them into an
 * Android Parcel and back.
 */
package com.taobao.cainiao.logistic.hybrid.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class JSBaseResponse implements  IMTOPDataObject, Parcelable {

    public boolean success;
    public String data;
    public int errorCode;

    public JSBaseResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans travel as one byte, 1 or 0, and the reader counts any nonzero byte as true; a
        // null data string round-trips as null.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.data);
        dest.writeInt(this.errorCode);
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, since a Parcel keeps no field
     * names.
     */
    public JSBaseResponse(Parcel in) {
        this.success = in.readByte() != 0;
        this.data = in.readString();
        this.errorCode = in.readInt();
    }

    public static final Creator<JSBaseResponse> CREATOR = new Creator<JSBaseResponse>() {
        @Override
        public JSBaseResponse createFromParcel(Parcel source) {
            return new JSBaseResponse(source);
        }

        @Override
        public JSBaseResponse[] newArray(int size) {
            return new JSBaseResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "JSBaseResponse{" +
                "success=" + success +
                ", data='" + data + '\'' +
                ", errorCode=" + errorCode +
                '}';
    }
}
