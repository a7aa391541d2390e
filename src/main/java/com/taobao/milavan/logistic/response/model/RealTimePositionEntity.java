/*
 * Holds lat and lng as two doubles and parcels them lat first, then lng.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RealTimePositionEntity implements IMTOPDataObject, Parcelable {
	/**
	 * Both default to 0.0 when the no-arg constructor is used and they are never set, so a 0.0/0.0
	 * pair cannot be told apart from an unset one.
	 */
	public double lat;
	public double lng;

	public static final Creator<RealTimePositionEntity> CREATOR = new Creator<RealTimePositionEntity>() {
		@Override public RealTimePositionEntity createFromParcel(Parcel source) {return new RealTimePositionEntity(source);}

		@Override public RealTimePositionEntity[] newArray(int size) {return new RealTimePositionEntity[size];}
	};

	public RealTimePositionEntity(){
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lng);
	}

	public RealTimePositionEntity(Parcel in) {
		this.lat = in.readDouble();
		this.lng = in.readDouble();
	}
}
