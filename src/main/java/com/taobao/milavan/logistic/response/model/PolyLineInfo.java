/*
 * Holds four strings, destination, origin, polylines and totalDistnce, and parcels them in
 * declaration order. It is nested inside QueryGaoDoDirectionInfoResponseData and
 * RealTimeGaoDeDirectionInfoResultData.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class PolyLineInfo implements Parcelable, IMTOPDataObject {
	public String destination;
	public String origin;
	public String polylines;
	public String totalDistnce;



	public static final Creator<PolyLineInfo> CREATOR = new Creator<PolyLineInfo>() {
		@Override public PolyLineInfo createFromParcel(Parcel source) {return new PolyLineInfo(source);}

		@Override public PolyLineInfo[] newArray(int size) {return new PolyLineInfo[size];}
	};

	public PolyLineInfo(){
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// totalDistnce is kept as a String, not a number, like the other three fields. The
		// constructor reads all four back in this same order.
		dest.writeString(this.destination);
		dest.writeString(this.origin);
		dest.writeString(this.polylines);
		dest.writeString(this.totalDistnce);
	}

	public PolyLineInfo(Parcel in) {
		this.destination = in.readString();
		this.origin = in.readString();
		this.polylines = in.readString();
		this.totalDistnce = in.readString();
	}
}
