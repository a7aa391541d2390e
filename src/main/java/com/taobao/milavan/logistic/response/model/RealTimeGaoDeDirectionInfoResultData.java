/*
 * Groups three RealTimePositionEntity points (current, end, start) and two PolyLineInfo values
 * (future and pass), and parcels each one as a nested Parcelable. The five writes and the five
 * reads follow declaration order.
 */
package com.taobao.milavan.logistic.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RealTimeGaoDeDirectionInfoResultData implements IMTOPDataObject, Parcelable {
	public RealTimePositionEntity currentPoint;
	public RealTimePositionEntity endPoint;
	public RealTimePositionEntity startPoint;
	public PolyLineInfo futurePackageMapDirection;
	public PolyLineInfo passPackageMapDirection;

	public static final Creator<RealTimeGaoDeDirectionInfoResultData> CREATOR = new Creator<RealTimeGaoDeDirectionInfoResultData>() {
		@Override public RealTimeGaoDeDirectionInfoResultData createFromParcel(Parcel source) {return new RealTimeGaoDeDirectionInfoResultData(source);}

		@Override public RealTimeGaoDeDirectionInfoResultData[] newArray(int size) {return new RealTimeGaoDeDirectionInfoResultData[size];}
	};

	public RealTimeGaoDeDirectionInfoResultData(){
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Three of these values share RealTimePositionEntity. Reordering the writes without the
		// reads would not fail for them; startPoint and endPoint would simply trade values.
		dest.writeParcelable(this.currentPoint, flags);
		dest.writeParcelable(this.endPoint, flags);
		dest.writeParcelable(this.startPoint, flags);
		dest.writeParcelable(this.futurePackageMapDirection, flags);
		dest.writeParcelable(this.passPackageMapDirection, flags);
	}

	public RealTimeGaoDeDirectionInfoResultData(Parcel in) {
		this.currentPoint = in.readParcelable(RealTimePositionEntity.class.getClassLoader());
		this.endPoint = in.readParcelable(RealTimePositionEntity.class.getClassLoader());
		this.startPoint = in.readParcelable(RealTimePositionEntity.class.getClassLoader());
		// readParcelable returns whatever class is named in the stream. These two PolyLineInfo
		// reads must line up with the last two writes, or the assignment fails with a
		// ClassCastException.
		this.futurePackageMapDirection = in.readParcelable(PolyLineInfo.class.getClassLoader());
		this.passPackageMapDirection = in.readParcelable(PolyLineInfo.class.getClassLoader());
	}
}
