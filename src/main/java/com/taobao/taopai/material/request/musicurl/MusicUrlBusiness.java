/*
 * Fetches the data for one music item and hands it to an optional listener, either from a fresh
 * network reply or from a cached copy. requestNet builds the request and uses the params' timeout
 * for both the connection and the socket. On a good reply the bean goes to saveCache and then to
 * the listener. On the cache side, parseCacheData reads raw text as JSON into a MusicUrlBean and
 * handleCacheLoaded delivers it through the same onSuccess, so the listener cannot tell the two
 * sources apart.
 */
package com.taobao.taopai.material.request.musicurl;

import com.taobao.taopai.business.material.request.business.musicurl.MusicUrlRequest;
import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.bean.MusicUrlBean;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicUrlBusiness extends BaseMaterialBusiness<MusicUrlBean> {
    private MusicUrlParams mParams;
    private IMusicUrlListener mListener;
    /**
     * Set only by requestNet, so calling cancel before a request has started does nothing.
     */
    private RemoteBusiness mRemoteBusiness;

    public MusicUrlBusiness(MusicUrlParams params) {
        super(params);
        mParams = params;
    }

    public MusicUrlBusiness(MusicUrlParams params, IMusicUrlListener listener) {
        this(params);
        mListener = listener;
    }

    @Override
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    public void onError(int requestTypeFlag, MtopResponse response, Object data) {
        super.onError(requestTypeFlag, response, data);
        MaterialErrorHandler.handleError(mListener, response, "error_response_null");
    }

    @Override
    public void onSuccess(int requestTypeFlag, MtopResponse response, BaseOutDo baseOutDo,
                          Object data) {
        super.onSuccess(requestTypeFlag, response, baseOutDo, data);
        // Without a listener only the base call runs, and nothing is saved to the cache either.
        if (mListener == null) {
            return;
        }
        if (response == null) {
            mListener.onFail("success_response_null", "");
            return;
        }
        if (baseOutDo instanceof MusicUrlResponse) {
            MusicUrlResponse response1 = (MusicUrlResponse) baseOutDo;
            // Only a non-null bean is saved, and it is saved before the listener runs. A typed
            // reply with null data fails with the server ret code.
            if (response1.getData() != null) {
                saveCache(response1.getData());
                mListener.onSuccess(response1.getData());
            } else {
                mListener.onFail(response.getRetCode(),
                        "getData is null");
            }
        } else {
            mListener.onFail(response.getRetCode(),
                    "success data == null," + response.toString());
        }
    }

    @Override
    public void onSystemError(int requestTypeFlag, MtopResponse response, Object data) {
        super.onSystemError(requestTypeFlag, response, data);
        MaterialErrorHandler.handleError(mListener, response, "system_error_response_null");
    }

    @Override
    public void requestNet() {
        MusicUrlRequest request = new MusicUrlRequest();
        request.setBizLine(mParams.getBizLine());
        request.setBizScene(mParams.getBizScene());
        request.setClientVer(mParams.getClientVersion());

        request.setId(mParams.getId());
        request.setVendorType(mParams.getVendorType());

        mRemoteBusiness = RemoteBusiness.build(request);
        // Both limits use the same value; for example, if getRequestOutTimeMs returns 5000, each
        // timeout is 5000 ms.
        mRemoteBusiness.setConnectionTimeoutMilliSecond(mParams.getRequestOutTimeMs());
        mRemoteBusiness.setSocketTimeoutMilliSecond(mParams.getRequestOutTimeMs());
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicUrlResponse.class);
    }

    @Override
    public MusicUrlBean parseCacheData(String rawCacheData) {
        // The raw text must be a JSON object whose fields match MusicUrlBean.
        return JSON.parseObject(rawCacheData, MusicUrlBean.class);
    }

    @Override
    public void handleCacheLoaded(MusicUrlBean cacheObj) {
        if (mListener != null) {
            mListener.onSuccess(cacheObj);
        }
    }

    @Override
    public String getCacheFilePath() {
        // One path per id; for example, id 123 gives the prefix plus music_url_123. The vendor
        // type is not part of the name, so equal ids from different vendors share a path.
        return PathConfig.getMaterialResponseCachePath() + "music_url_" + mParams.getId();
    }

    @Override
    public String getUtRequestKey() {
        return "music_url";
    }
}
