/*
 * Recreates PayResultNotifyRequestParams from a Parcel through its Parcel constructor, and returns
 * all-null arrays of that type on request.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.PayResultNotifyRequestParams;

public final class PayResultNotifyRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final PayResultNotifyRequestParams createFromParcel(Parcel in) {
		return new PayResultNotifyRequestParams(in);
	}

	@Override
	public final PayResultNotifyRequestParams[] newArray(int size) {
		return new PayResultNotifyRequestParams[size];
	}
}
