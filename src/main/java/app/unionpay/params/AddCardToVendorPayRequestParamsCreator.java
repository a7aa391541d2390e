/*
 * Rebuilds AddCardToVendorPayRequestParams from a Parcel through its Parcel constructor, and
 * allocates typed, all-null arrays of the requested size during unmarshalling.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.AddCardToVendorPayRequestParams;

public final class AddCardToVendorPayRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final AddCardToVendorPayRequestParams createFromParcel(Parcel in) {
		return new AddCardToVendorPayRequestParams(in);
	}

	@Override
	public final AddCardToVendorPayRequestParams[] newArray(int size) {
		return new AddCardToVendorPayRequestParams[size];
	}
}
