/*
 * Parcelable creator for ExchangeKeyRequestParams: the Parcel goes straight to the Parcel
 * constructor, and newArray returns an all-null array of that type.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.ExchangeKeyRequestParams;

public final class ExchangeKeyRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final ExchangeKeyRequestParams createFromParcel(Parcel in) {
		return new ExchangeKeyRequestParams(in);
	}

	@Override
	public final ExchangeKeyRequestParams[] newArray(int size) {
		return new ExchangeKeyRequestParams[size];
	}
}
