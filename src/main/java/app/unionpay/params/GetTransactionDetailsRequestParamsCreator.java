/*
 * Parcelable creator for GetTransactionDetailsRequestParams: createFromParcel delegates reading to
 * the Parcel constructor, and newArray returns a typed array whose entries are all null.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.GetTransactionDetailsRequestParams;

public final class GetTransactionDetailsRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final GetTransactionDetailsRequestParams createFromParcel(Parcel in) {
		return new GetTransactionDetailsRequestParams(in);
	}

	@Override
	public final GetTransactionDetailsRequestParams[] newArray(int size) {
		return new GetTransactionDetailsRequestParams[size];
	}
}
