/*
 * Sends a request to mark one music item as loved over MTOP and reports the result to an
 * IMusicLoveListener. requestNet copies bizLine, bizScene, client version, id and vendor type from
 * the params into a MusicLoveRequest, builds a RemoteBusiness and registers this object for its
 * callbacks. Each of the success, error and system-error callbacks first runs the base class
 * handling, then notifies the listener. Caching is turned off, so the cache hooks load nothing.
 * cancel has an effect only after requestNet has stored mRemoteBusiness.
 */
package com.taobao.taopai.material.request.musiclove;

import com.taobao.taopai.business.material.request.business.musiclove.MusicLoveRequest;
import com.taobao.taopai.business.material.request.business.musiclove.MusicLoveResponse;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicLoveBusiness extends BaseMaterialBusiness<Object> {
    private MusicLoveParams mParams;
    private IMusicLoveListener mListener;
    private RemoteBusiness mRemoteBusiness;

    public MusicLoveBusiness(MusicLoveParams params, IMusicLoveListener listener) {
        super(params);
        mParams = params;
        mListener = listener;
        // Turned off to match the cache hooks below, which handle nothing and return null.
        params.setUseCache(false);
    }

    @Override
    public String getUtRequestKey() {
        return "music_love";
    }

    @Override
    public void handleCacheLoaded(Object object) {
    }

    @Override
    public Object parseCacheData(String content) {
        return null;
    }

    @Override
    public String getCacheFilePath() {
        return null;
    }

    @Override
    public void requestNet() {
        MusicLoveRequest request = new MusicLoveRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVersion());
        request.setId(mParams.getId());
        request.setVendorType(mParams.getVendorType());
        mRemoteBusiness = RemoteBusiness.build(request);
        // Registering this object routes the network callbacks to the onSuccess, onError and
        // onSystemError overrides below.
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicLoveResponse.class);
    }

    @Override
    public void onError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        super.onError(requestType, mtopResponse, requestContext);
        MaterialErrorHandler.handleError(mListener, mtopResponse, "error_response_null");
    }

    @Override
    public void onSystemError(int requestType, MtopResponse mtopResponse, Object requestContext) {
        super.onSystemError(requestType, mtopResponse, requestContext);
        MaterialErrorHandler.handleError(mListener, mtopResponse, "system_error_response_null");
    }

    @Override
    public void cancel() {
        // Read into a local so the null check and the cancel act on the same reference; before
        // requestNet runs, the field is null and nothing is cancelled.
        MtopBusiness remoteBusiness = mRemoteBusiness;
        if (remoteBusiness != null) {
            remoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        super.onSuccess(requestType, mtopResponse, baseOutDo, requestContext);
        // With no listener there is nobody to tell, so the response is dropped after the base
        // handling.
        if (mListener == null) {
            return;
        }

        if (mtopResponse == null) {
            mListener.onFail("success_response_null", "");
            return;
        }

        // Any other body, including null, is reported as a failure carrying the MTOP return code
        // and the response text.
        if (baseOutDo instanceof MusicLoveResponse) {
            mListener.onSuccess();
        } else {
            mListener.onFail(mtopResponse.getRetCode(), "success data == null," + mtopResponse.toString());
        }
    }

}
