/*
 * Recreates CardListStatusChangedRequestParams from a Parcel by handing it to that class's Parcel
 * constructor; newArray gives an all-null typed array of the given size.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.CardListStatusChangedRequestParams;

public final class CardListStatusChangedRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final CardListStatusChangedRequestParams createFromParcel(Parcel in) {
		return new CardListStatusChangedRequestParams(in);
	}

	@Override
	public final CardListStatusChangedRequestParams[] newArray(int size) {
		return new CardListStatusChangedRequestParams[size];
	}
}
