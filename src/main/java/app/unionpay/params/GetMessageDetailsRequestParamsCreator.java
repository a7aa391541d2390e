/*
 * Parcelable creator that rebuilds GetMessageDetailsRequestParams by handing the Parcel to its
 * constructor, and allocates all-null arrays of that type on request.
 */
package app.unionpay.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.request.GetMessageDetailsRequestParams;

public final class GetMessageDetailsRequestParamsCreator implements Parcelable.Creator {
	@Override
	public final GetMessageDetailsRequestParams createFromParcel(Parcel in) {
		return new GetMessageDetailsRequestParams(in);
	}

	@Override
	public final GetMessageDetailsRequestParams[] newArray(int size) {
		return new GetMessageDetailsRequestParams[size];
	}
}
