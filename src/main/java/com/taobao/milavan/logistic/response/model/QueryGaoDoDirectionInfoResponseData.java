/*
 * Wraps a list of PolyLineInfo entries as a single result and parcels the whole list with one
 * writeTypedList call.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryGaoDoDirectionInfoResponseData implements Parcelable, IMTOPDataObject {
	public List<PolyLineInfo> result;



	public static final Creator<QueryGaoDoDirectionInfoResponseData> CREATOR = new Creator<QueryGaoDoDirectionInfoResponseData>() {
		@Override public QueryGaoDoDirectionInfoResponseData createFromParcel(Parcel source) {return new QueryGaoDoDirectionInfoResponseData(source);}

		@Override public QueryGaoDoDirectionInfoResponseData[] newArray(int size) {return new QueryGaoDoDirectionInfoResponseData[size];}
	};

	public QueryGaoDoDirectionInfoResponseData(){
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each element is written through its own writeToParcel and rebuilt with
		// PolyLineInfo.CREATOR; a null result list is restored as null.
		dest.writeTypedList(this.result);
	}

	public QueryGaoDoDirectionInfoResponseData(Parcel in) {
		this.result = in.createTypedArrayList(PolyLineInfo.CREATOR);
	}
}
