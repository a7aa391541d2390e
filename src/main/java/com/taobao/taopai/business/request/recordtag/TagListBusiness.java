/*
 * Client for the tag list API: it supplies the API name, version and GET method to the request
 * base class, starts the call expecting TagListResponse, and on success hands the unwrapped
 * TagListModel to the listener. Both error callbacks defer to the base class.
 */
package com.taobao.taopai.business.request.recordtag;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class TagListBusiness extends AbsMtopRequestClient<TagListParams, TagListModel> {

	private static final String TAG = "DataService";

	static {
		ReportUtil.addClassCallTime(2049297609);
	}

	@Override
	protected String getApiName() {
		return "mtop.alibaba.tspeditor.videomaterial.drabelor.tag";
	}

	@Override
	protected String getApiVersion() {
		return "1.0";
	}

	@Override
	protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {

		remoteBusiness.reqMethod(MethodEnum.GET);
	}

	@Override
	protected void sendRequest(RemoteBusiness remoteBusiness) {
		mRemoteBusiness.startRequest(TagListResponse.class);
	}

	@Override
	public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
		// Reset first, so the flag is cleared even when no listener remains or the listener
		// throws.
		isRequesting = false;
		TagListResponse response = (TagListResponse) (baseOutDo != null ? baseOutDo : null);
		// The listener is read through a reference that can yield null; with no listener the
		// result is dropped.
		MtopRequestListener<TagListModel> listener = mRequestListenerRef.get();
		if (listener == null) {
			return;
		}
		try {
			// A missing response body still reaches the listener, as onSuccess(null).
			if (response != null) {
				listener.onSuccess(response.getData());
			} else {
				listener.onSuccess(null);
			}
		} catch (Throwable e) {
			// Exceptions thrown by listener code are logged here and not rethrown, so they do not
			// escape this callback.
			Log.e(TAG, "Call onSuccess exception", e);
		}
	}

	@Override
	public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
		super.onError(requestType, mtopResponse, requestContext);
	}

	@Override
	public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
		super.onSystemError(requestType, mtopResponse, requestContext);
	}

}
