/*
 * Carries two display strings, lastestUpdateTimeDesc and statusDesc, and parcels them in
 * declaration order.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryLogisticForTradeDetailResponseData implements IMTOPDataObject, Parcelable {
	public String lastestUpdateTimeDesc;
	public String statusDesc;



	/**
	 * Android uses this to recreate instances. newArray only allocates an array of nulls for the
	 * caller to fill.
	 */
	public static final Creator<QueryLogisticForTradeDetailResponseData> CREATOR = new Creator<QueryLogisticForTradeDetailResponseData>() {
		@Override public QueryLogisticForTradeDetailResponseData createFromParcel(Parcel source) {return new QueryLogisticForTradeDetailResponseData(source);}

		@Override public QueryLogisticForTradeDetailResponseData[] newArray(int size) {return new QueryLogisticForTradeDetailResponseData[size];}
	};

	public QueryLogisticForTradeDetailResponseData() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Both values are strings, so an order mismatch with the constructor would not throw; it
		// would swap the two values.
		dest.writeString(this.lastestUpdateTimeDesc);
		dest.writeString(this.statusDesc);
	}

	public QueryLogisticForTradeDetailResponseData(Parcel in) {
		this.lastestUpdateTimeDesc = in.readString();
		this.statusDesc = in.readString();
	}
}
