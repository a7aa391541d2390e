/*
 * Recreates SafetyKeyboardRequestParams from a Parcel via its Parcel constructor, and allocates
 * all-null SafetyKeyboardRequestParams arrays of the requested length.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.SafetyKeyboardRequestParams;

public final class SafetyKeyboardRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final SafetyKeyboardRequestParams createFromParcel(Parcel in) {
		return new SafetyKeyboardRequestParams(in);
	}

	@Override
	public final SafetyKeyboardRequestParams[] newArray(int size) {
		return new SafetyKeyboardRequestParams[size];
	}
}
