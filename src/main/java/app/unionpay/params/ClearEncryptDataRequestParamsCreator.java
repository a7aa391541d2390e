/*
 * Parcelable creator that rebuilds ClearEncryptDataRequestParams through its Parcel constructor
 * and returns typed arrays of the requested length for unmarshalling.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.ClearEncryptDataRequestParams;

public final class ClearEncryptDataRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final ClearEncryptDataRequestParams createFromParcel(Parcel in) {
		return new ClearEncryptDataRequestParams(in);
	}

	@Override
	public final ClearEncryptDataRequestParams[] newArray(int size) {
		return new ClearEncryptDataRequestParams[size];
	}
}
