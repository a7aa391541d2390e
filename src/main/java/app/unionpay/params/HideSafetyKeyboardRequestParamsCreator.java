/*
 * Parcelable creator that rebuilds HideSafetyKeyboardRequestParams through its Parcel constructor
 * and allocates typed, all-null arrays of the requested size.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.HideSafetyKeyboardRequestParams;

public final class HideSafetyKeyboardRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final HideSafetyKeyboardRequestParams createFromParcel(Parcel in) {
		return new HideSafetyKeyboardRequestParams(in);
	}

	@Override
	public final HideSafetyKeyboardRequestParams[] newArray(int size) {
		return new HideSafetyKeyboardRequestParams[size];
	}
}
