/*
 * Holds four integer counters for signed and expected-to-sign packages and parcels them in
 * declaration order.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LogisticDetailPackageNumberGetData implements IMTOPDataObject, Parcelable {
    public LogisticDetailPackageNumberGetData() {
    }

    public int agentSignNum;//安全已签收
    public int predictAgentSignNum;//安全签收预期
    public int allAgentSignNum;//已签收
    public int allPredictAgentSignNum;//签收预期

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four ints are written with no tags, so the constructor below must read them in the
        // same order. Inserting a field in the middle on one side only would shift every later
        // value.
        dest.writeInt(agentSignNum);
        dest.writeInt(predictAgentSignNum);
        dest.writeInt(allAgentSignNum);
        dest.writeInt(allPredictAgentSignNum);
    }

    /**
     * Restores the counters positionally, so each readInt must line up with the matching writeInt
     * above.
     */
    public LogisticDetailPackageNumberGetData(Parcel in) {
        agentSignNum = in.readInt();
        predictAgentSignNum = in.readInt();
        allAgentSignNum = in.readInt();
        allPredictAgentSignNum = in.readInt();
    }

    public static final Parcelable.Creator<LogisticDetailPackageNumberGetData> CREATOR = new Parcelable.Creator<LogisticDetailPackageNumberGetData>() {
        @Override
        public LogisticDetailPackageNumberGetData createFromParcel(Parcel source) {
            return new LogisticDetailPackageNumberGetData(source);
        }

        @Override
        public LogisticDetailPackageNumberGetData[] newArray(int size) {
            return new LogisticDetailPackageNumberGetData[size];
        }
    };
}
