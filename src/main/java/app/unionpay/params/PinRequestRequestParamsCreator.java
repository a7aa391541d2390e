/*
 * Parcelable creator that rebuilds PinRequestRequestParams by passing the Parcel to its
 * constructor, and hands out all-null typed arrays.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.PinRequestRequestParams;

public final class PinRequestRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final PinRequestRequestParams createFromParcel(Parcel in) {
		return new PinRequestRequestParams(in);
	}

	@Override
	public final PinRequestRequestParams[] newArray(int size) {
		return new PinRequestRequestParams[size];
	}
}
