/*
 * Rebuilds GetSeIdRequestParams through its Parcel constructor and returns all-null
 * GetSeIdRequestParams arrays of the requested size.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.GetSeIdRequestParams;

public final class GetSeIdRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final GetSeIdRequestParams createFromParcel(Parcel in) {
		return new GetSeIdRequestParams(in);
	}

	@Override
	public final GetSeIdRequestParams[] newArray(int size) {
		return new GetSeIdRequestParams[size];
	}
}
