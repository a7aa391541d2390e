/*
 * Parcelable creator that rebuilds AcquireSEAppListRequestParams through its Parcel constructor
 * and hands out typed arrays of the requested size.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.AcquireSEAppListRequestParams;

public final class AcquireSEAppListRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final AcquireSEAppListRequestParams createFromParcel(Parcel in) {
		return new AcquireSEAppListRequestParams(in);
	}

	@Override
	public final AcquireSEAppListRequestParams[] newArray(int size) {
		return new AcquireSEAppListRequestParams[size];
	}
}
