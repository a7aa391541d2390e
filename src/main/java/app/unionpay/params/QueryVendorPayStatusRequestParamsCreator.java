/*
 * Rebuilds QueryVendorPayStatusRequestParams through its Parcel constructor; newArray gives a
 * typed array of the requested size with every entry null.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.QueryVendorPayStatusRequestParams;

public final class QueryVendorPayStatusRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final QueryVendorPayStatusRequestParams createFromParcel(Parcel in) {
		return new QueryVendorPayStatusRequestParams(in);
	}

	@Override
	public final QueryVendorPayStatusRequestParams[] newArray(int size) {
		return new QueryVendorPayStatusRequestParams[size];
	}
}
