/*
 * Recreates GetEncryptDataRequestParams from a Parcel via its Parcel constructor; newArray
 * allocates an all-null typed array of the requested length.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.GetEncryptDataRequestParams;

public final class GetEncryptDataRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final GetEncryptDataRequestParams createFromParcel(Parcel in) {
		return new GetEncryptDataRequestParams(in);
	}

	@Override
	public final GetEncryptDataRequestParams[] newArray(int size) {
		return new GetEncryptDataRequestParams[size];
	}
}
