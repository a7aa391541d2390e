/*
 * Rebuilds EncryptDataRequestParams by passing the Parcel to its constructor, and supplies
 * all-null typed arrays of the requested size to the Parcelable machinery.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.EncryptDataRequestParams;

public final class EncryptDataRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final EncryptDataRequestParams createFromParcel(Parcel in) {
		return new EncryptDataRequestParams(in);
	}

	@Override
	public final EncryptDataRequestParams[] newArray(int size) {
		return new EncryptDataRequestParams[size];
	}
}
