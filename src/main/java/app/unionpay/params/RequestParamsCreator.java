/*
 * Parcelable creator for the base RequestParams type: createFromParcel hands the Parcel to its
 * constructor, and newArray returns an all-null array.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.RequestParams;

public final class RequestParamsCreator implements Parcelable.Creator {
	@Override
	public final RequestParams createFromParcel(Parcel in) {
		return new RequestParams(in);
	}

	@Override
	public final RequestParams[] newArray(int size) {
		return new RequestParams[size];
	}
}
