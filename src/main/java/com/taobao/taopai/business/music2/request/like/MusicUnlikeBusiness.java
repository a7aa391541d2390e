/*
 * Sends the request that removes a like from a music item, through the same AbsMtopRequestClient
 * hooks as the like call: GET, ecode and session flags, and a reply parsed into MusicLikeResponse.
 * It reuses MusicLikeParams and MusicLikeModel, so like and unlike share one input and one result
 * type, and onSuccess passes the unwrapped model to the listener.
 */
package com.taobao.taopai.business.music2.request.like;

import android.util.Log;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.request.base.AbsMtopRequestClient;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicUnlikeBusiness extends AbsMtopRequestClient<MusicLikeParams, MusicLikeModel> {

    private final static String TAG = "DataService";

    static {
        ReportUtil.addClassCallTime(-133349514);
    }

    @Override
    protected String getApiName() {
        return "mtop.gohigh.media.removelikeMedia";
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
        // Calling super first means these two flags are applied last and win over the base setup.
        super.setupMtopRequest(mtopRequest);
        mtopRequest.setNeedEcode(true);
        mtopRequest.setNeedSession(true);
    }

    @Override
    protected void sendRequest(RemoteBusiness remoteBusiness) {
        // Unlike replies are parsed into the same MusicLikeResponse class as likes, which the cast
        // in onSuccess relies on.
        mRemoteBusiness.startRequest(MusicLikeResponse.class);
    }

    @Override
    public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
        // Reset before the listener is called, so the client is no longer marked as busy when user
        // code runs.
        isRequesting = false;
        MusicLikeResponse musicResponse = null;
        if (null != baseOutDo) {
            musicResponse = (MusicLikeResponse) baseOutDo;
        }
        // The direct listener comes first and mRequestListenerRef is only a fallback; with no
        // listener at all, nothing is delivered.
        MtopRequestListener<MusicLikeModel> listener = getListener();
        if (listener == null) {
            listener = mRequestListenerRef.get();
        }
        if (listener != null) {
            try {
                if (musicResponse != null) {
                    listener.onSuccess(musicResponse.getData());
                } else {
                    // A null baseOutDo is still reported as success, with a null model.
                    listener.onSuccess(null);
                }
            } catch (Throwable t) {
                // Listener failures are caught and logged here with android.util.Log rather than
                // the taopai Log used by the like call.
                Log.e(TAG, "Call onSuccess exception", t);
            }

        }
    }
}
