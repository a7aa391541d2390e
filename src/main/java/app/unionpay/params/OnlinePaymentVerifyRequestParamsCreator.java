/*
 * Parcelable creator for OnlinePaymentVerifyRequestParams: the Parcel constructor does the
 * reading, and newArray allocates an all-null typed array of the requested length.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.OnlinePaymentVerifyRequestParams;

public final class OnlinePaymentVerifyRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final OnlinePaymentVerifyRequestParams createFromParcel(Parcel in) {
		return new OnlinePaymentVerifyRequestParams(in);
	}

	@Override
	public final OnlinePaymentVerifyRequestParams[] newArray(int size) {
		return new OnlinePaymentVerifyRequestParams[size];
	}
}
