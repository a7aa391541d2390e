/*
 * Calls mtop API "mtop.media.video.extend" version 1.0 with GET and a required session. The
 * WeitaoRemainResponse payload goes to the listener held by the inherited client as a
 * WeitaoRemainModel. Error paths defer to the base class and only add a debug log.
 */
package com.taobao.taopai.business.request.weitao;

import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class WeitaoRemainBusiness extends AbsMtopRequestClient<WeitaoRemainParams, WeitaoRemainModel> {

	@Override
	public String getApiName() {
		return "mtop.media.video.extend";
	}

	@Override
	public String getApiVersion() {
		return "1.0";
	}

	@Override
	public void sendRequest(RemoteBusiness remoteBiz) {
		// WeitaoRemainResponse, registered here, is the type that onSuccess casts baseOutDo to.
		mRemoteBusiness.startRequest(WeitaoRemainResponse.class);
	}

	@Override
	public void setupRemoteBusiness(RemoteBusiness remoteBiz) {
		remoteBiz.reqMethod(MethodEnum.GET);
	}

	@Override
	public void setupMtopRequest(MtopRequest mtopRequest) {
		super.setupMtopRequest(mtopRequest);
		mtopRequest.setNeedEcode(true);
		//请务必设置为true
		mtopRequest.setNeedSession(true);
	}

	@Override
	public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
		super.onError(requestType, mtopResponse, requestContext);
		Log.d("WeitaoRemainBusiness", "onError: ");
	}

	@Override
	public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
		Log.d("WeitaoRemainBusiness", "onSuccess: ");
		// Reset before the listener check so the client is no longer marked busy even if the
		// listener has gone.
		isRequesting = false;
		// A null body still reaches the listener, as onSuccess(null).
		final WeitaoRemainResponse response = baseOutDo != null ? (WeitaoRemainResponse) baseOutDo : null;
		final RequestListener<WeitaoRemainModel> requestListener = mRequestListenerRef.get();
		if (requestListener == null) {
			return;
		}

		// Any Throwable from the listener is logged and swallowed so it cannot escape the
		// callback.
		try {
			if (null != response) {
				requestListener.onSuccess(response.getData());
			} else {
				requestListener.onSuccess(null);
			}
		} catch (Throwable th) {
			th.printStackTrace();
			Log.e("WeitaoRemainBusiness", "onSuccess: errpr", th);
		}

	}

	@Override
	public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
		super.onSystemError(requestType, mtopResponse, requestContext);
		Log.d("WeitaoRemainBusiness", "onSystemError: ");
	}
}
