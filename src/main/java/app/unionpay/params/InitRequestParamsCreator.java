/*
 * Rebuilds InitRequestParams by handing the Parcel to its constructor; newArray returns an
 * all-null InitRequestParams array of the given size.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.InitRequestParams;

public final class InitRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final InitRequestParams createFromParcel(Parcel in) {
		return new InitRequestParams(in);
	}

	@Override
	public final InitRequestParams[] newArray(int size) {
		return new InitRequestParams[size];
	}
}
