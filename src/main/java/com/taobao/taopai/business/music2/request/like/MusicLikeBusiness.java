/*
 * Sends the like request for a music item through the AbsMtopRequestClient base, whose hooks here
 * give the API name and version, choose GET, add the ecode and session flags and start the
 * request. The reply is parsed into MusicLikeResponse, and onSuccess unwraps its MusicLikeModel
 * and hands it to whichever listener is found.
 */
package com.taobao.taopai.business.music2.request.like;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.logging.Log;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicLikeBusiness extends AbsMtopRequestClient<MusicLikeParams, MusicLikeModel> {

    private final static String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(1709608925);
    }

    @Override
    protected String getApiName() {
        return "mtop.gohigh.media.likeMedia";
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
    protected void setupMtopRequest(MtopRequest mtopRequest) {
        // Base setup runs first, so the two flags set after it hold even if the base set them
        // differently.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Passing MusicLikeResponse.class makes the reply be parsed into that type, which is what
        // onSuccess casts baseOutDo to.
        mRemoteBusiness.startRequest(MusicLikeResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        // Cleared first, so the client counts as idle again before the listener runs.
        isRequesting = false;
        MusicLikeResponse musicResponse = null;
        if (null != baseOutDo) {
            musicResponse = (MusicLikeResponse) baseOutDo;
        }
        // Prefers getListener and falls back to mRequestListenerRef; if neither gives a listener,
        // the reply is dropped silently.
        MtopRequestListener<MusicLikeModel> listener = getListener();
        if (listener == null) {
            listener = mRequestListenerRef.get();
        }
        if (listener != null) {
            try {
                if (musicResponse != null) {
                    listener.onSuccess(musicResponse.getData());
                } else {
                    // A reply without a body still reaches the listener, as onSuccess(null), so
                    // listeners must accept null.
                    listener.onSuccess(null);
                }
            } catch (Throwable t) {
                // Anything the listener throws is logged and swallowed, so it never leaves this
                // method.
                Log.e(TAG, "Call onSuccess exception", t);
            }

        }
    }
}
