/*
 * Requests the hot topic list over mtopsdk and hands the parsed HotTopicListModel to the caller's
 * listener. The subclass supplies the API name, version and GET method, and starts the call with
 * HotTopicListResponse as the parse target. On success it clears isRequesting, unwraps the
 * response data and passes it, or null, to the listener. Error paths go to the inherited handlers
 * unchanged.
 */
package com.taobao.taopai.business.request.challenge;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

public class HotTopicListBusiness extends AbsMtopRequestClient<HotTopicListParams, HotTopicListModel> {
	private static final String TAG = "DataService";

	static {
		ReportUtil.addClassCallTime(213791509);
	}

	@Override
	protected String getApiName() {
		return "mtop.gohigh.topic.queryHotTopic";
	}
	@Override
	protected String getApiVersion() {
		return "1.0";
	}

	@Override
	protected void setupRemoteBusiness(RemoteBusiness remoteBusiness) {
		// Sends the request as an HTTP GET.
		remoteBusiness.reqMethod(MethodEnum.GET);
	}

	@Override
	protected void sendRequest(RemoteBusiness remoteBusiness) {
		// Starts on the inherited mRemoteBusiness field instead of the parameter, with
		// HotTopicListResponse as the parse target.
		mRemoteBusiness.startRequest(HotTopicListResponse.class);
	}

	@Override
	public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
		// Cleared before the listener runs, so the flag resets even when the listener throws.
		isRequesting = false;

		HotTopicListResponse hotTopicListResponse = null;
		if (baseOutDo != null) {
			// The cast assumes the success body was parsed into the class passed to startRequest.
			hotTopicListResponse = (HotTopicListResponse) baseOutDo;
		}

		// The stored listener reference may return null; the result is then dropped without
		// notice.
		MtopRequestListener<HotTopicListModel> requestListener = mRequestListenerRef.get();
		if (requestListener != null) {
			try {
				if (hotTopicListResponse != null) {
					requestListener.onSuccess(hotTopicListResponse.getData());
				} else {
					// A missing body still reports success, but with null data, so listeners must
					// handle null.
					requestListener.onSuccess(null);
				}
			} catch (Throwable throwable) {
				// Exceptions thrown by the listener are logged and swallowed so they do not escape
				// the network callback.
				Log.e(TAG, "Call onSuccess exception", throwable);
			}
		}
	}

	@Override
	public void onError(int requestType, MtopResponse response, Object requestContext) {
		// No extra handling; behaviour comes entirely from the base client.
		super.onError(requestType, response, requestContext);
	}

	@Override
	public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
		super.onSystemError(requestType, response, requestContext);
	}
}
