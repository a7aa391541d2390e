// Stand-in for the Taopai material SDK's music_unlove request: sent over MTOP as mtop.alibaba.tspeditor.material.music.unlike (a name chosen in the
// pattern of the music detail/like requests); answers go to the listener, good pages are cached.
package com.taobao.taopai.material.request.musicunlove;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends an unlike for one music item, named by id and vendorType, as an MTOP request, with the
 * params' timeout used for both connect and socket. MusicUnLoveResponse carries no data, so any
 * success whose body is of that type counts as success. parseCacheData always returns null, which
 * means a cache load can only call the listener's data-less onSuccess. Each of the three reply
 * callbacks first hands the reply to the base class.
 */
public class MusicUnLoveBusiness extends BaseMaterialBusiness<Object> {
    public static final String API_NAME = "mtop.alibaba.tspeditor.material.music.unlike";
    private final MusicUnLoveParams mParams;
    private final IMusicUnLoveListener mListener;
    private RemoteBusiness mRemoteBusiness;

    public MusicUnLoveBusiness(MusicUnLoveParams params, IMusicUnLoveListener listener) {
        super(params);
        mParams = params;
        mListener = listener;
    }

    @Override
    public void requestNet() {
        Map<String, Object> data = new HashMap<>();
        data.put("bizLine", mParams.getBizLine());
        data.put("bizScene", mParams.getBizScene());
        data.put("clientVer", mParams.getClientVersion());
        data.put("id", mParams.getId());
        data.put("vendorType", mParams.getVendorType());
        MtopRequest request = new MtopRequest();
        request.setApiName(API_NAME);
        request.setVersion("1.0");
        request.setNeedEcode(true);
        request.setNeedSession(true);
        request.setData(JSON.toJSONString(data));
        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.setConnectionTimeoutMilliSecond(mParams.getRequestOutTimeMs());
        mRemoteBusiness.setSocketTimeoutMilliSecond(mParams.getRequestOutTimeMs());
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicUnLoveResponse.class);
    }

    @Override
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    protected String getCacheFilePath() {
        return null;
    }

    @Override
    protected Object parseCacheData(String data) {
        return null;
    }

    @Override
    protected void handleCacheLoaded(Object data) {
        if (mListener != null) {
            mListener.onSuccess();
        }
    }

    @Override
    protected String getUtRequestKey() {
        return "music_unlove";
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
        super.onSuccess(requestType, response, outDo, requestContext);
        if (mListener == null) {
            return;
        }
        if (response == null) {
            mListener.onFail("success_response_null", "");
        } else if (outDo instanceof MusicUnLoveResponse) {
            mListener.onSuccess();
        } else {
            mListener.onFail(response.getRetCode(), "success data == null," + response.toString());
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        super.onError(requestType, response, requestContext);
        MaterialErrorHandler.handleError(mListener, response, "error_response_null");
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        super.onSystemError(requestType, response, requestContext);
        MaterialErrorHandler.handleError(mListener, response, "system_error_response_null");
    }
}
