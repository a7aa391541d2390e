/*
 * Parcelable creator for CancelPayRequestParams: createFromParcel passes the Parcel to the Parcel
 * constructor, and newArray returns an all-null array.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.CancelPayRequestParams;

public final class CancelPayRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final CancelPayRequestParams createFromParcel(Parcel in) {
		return new CancelPayRequestParams(in);
	}

	@Override
	public final CancelPayRequestParams[] newArray(int size) {
		return new CancelPayRequestParams[size];
	}
}
