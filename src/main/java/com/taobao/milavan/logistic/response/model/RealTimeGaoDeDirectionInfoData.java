/*
 * Wraps a single RealTimeGaoDeDirectionInfoResultData under result and passes it through an
 * Android Parcel as a nested Parcelable.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RealTimeGaoDeDirectionInfoData implements IMTOPDataObject, Parcelable {
	public RealTimeGaoDeDirectionInfoResultData result;

	public static final Creator<RealTimeGaoDeDirectionInfoData> CREATOR = new Creator<RealTimeGaoDeDirectionInfoData>() {
		@Override public RealTimeGaoDeDirectionInfoData createFromParcel(Parcel source) {return new RealTimeGaoDeDirectionInfoData(source);}

		@Override public RealTimeGaoDeDirectionInfoData[] newArray(int size) {return new RealTimeGaoDeDirectionInfoData[size];}
	};

	public RealTimeGaoDeDirectionInfoData(){
	}



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records the nested object's class name before its fields, and the
		// constructor resolves that name with RealTimeGaoDeDirectionInfoResultData's class loader.
		// A null result is written as a null marker and read back as null.
		dest.writeParcelable(this.result, flags);
	}

	public RealTimeGaoDeDirectionInfoData(Parcel in) {
		this.result = in.readParcelable(RealTimeGaoDeDirectionInfoResultData.class.getClassLoader());
	}
}
