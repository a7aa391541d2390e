/*
 * Recreates GetVendorPayStatusRequestParams from a Parcel by passing it to the Parcel constructor,
 * and gives all-null typed arrays of the requested length.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.GetVendorPayStatusRequestParams;

public final class GetVendorPayStatusRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final GetVendorPayStatusRequestParams createFromParcel(Parcel in) {
		return new GetVendorPayStatusRequestParams(in);
	}

	@Override
	public final GetVendorPayStatusRequestParams[] newArray(int size) {
		return new GetVendorPayStatusRequestParams[size];
	}
}
