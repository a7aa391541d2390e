/*
 * Fetches a music item's URL details through an MTOP request, reports them to an
 * IMusicUrlListener, and keeps one cached response file per music id. requestNet copies the params
 * into a MusicUrlRequest, builds a RemoteBusiness, registers this object as its listener and
 * starts the request. Network data that passes the checks in onSuccess is saved to the cache and
 * then passed on. Cached data reaches the listener through handleCacheLoaded. cancel has an effect
 * only after requestNet, because mRemoteBusiness stays null until then.
 */
package com.taobao.taopai.business.material.request.business.musicurl;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.business.material.bean.MusicUrlBean;
import com.taobao.taopai.business.material.filecache.PathConfig;
import com.taobao.taopai.business.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.business.material.request.base.MaterialErrorHandler;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicUrlBusiness extends BaseMaterialBusiness<MusicUrlBean> {
    private final static String TAG = "MusicUrl";
    private MusicUrlParams mParams;
    private RemoteBusiness mRemoteBusiness;
    private IMusicUrlListener mListener;

    static {
        ReportUtil.addClassCallTime(-195945729);
    }

    public MusicUrlBusiness(MusicUrlParams params, IMusicUrlListener listener) {
        super(params);
        mParams = params;
        mListener = listener;
    }

    @Override
    public void requestNet() {
        MusicUrlRequest musicUrlRequest = new MusicUrlRequest();
        musicUrlRequest.setBizLine(mParams.getBizLine());
        musicUrlRequest.setBizScene(mParams.getBizScene());
        musicUrlRequest.setClientVer(mParams.getClientVersion());
        musicUrlRequest.setId(mParams.getId());
        musicUrlRequest.setVendorType(mParams.getVendorType());
        mRemoteBusiness = RemoteBusiness.build(musicUrlRequest);
        // Registration comes before startRequest so the onSuccess/onError/onSystemError overrides
        // below receive this request's outcome.
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest(MusicUrlResponse.class);
    }

    @Override
    public void cancel() {
        // Guards the case where cancel is called before requestNet has built a request.
        if (mRemoteBusiness != null)
            mRemoteBusiness.cancelRequest();
    }

    @Override
    protected String getCacheFilePath() {
        // Keys the cache by music id: id "123" maps to the cache directory plus "music_url_123",
        // so different tracks never share a file.
        return PathConfig.getMaterialResponseCachePath() + "music_url_" + mParams.getId();
    }

    @Override
    protected MusicUrlBean parseCacheData(String cache) {
        return JSON.parseObject(cache, MusicUrlBean.class);
    }

    @Override
    protected void handleCacheLoaded(MusicUrlBean result) {
        if (mListener != null)
            mListener.onSuccess(result);
    }

    @Override
    protected String getUtRequestKey() {
        return "music_url";
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
        // The base class handles the response first; the listener checks below run afterwards.
        super.onSuccess(requestType, response, baseOutDo, requestContext);
        // With no listener, nothing is reported and nothing is cached either, because saveCache
        // sits inside this block.
        if (mListener != null) {
            // A success callback with no response has no ret code to report, so a fixed code is
            // sent with an empty message.
            if (response == null) {
                mListener.onFail("success_response_null", "");
            } else if (baseOutDo instanceof MusicUrlResponse) {
                MusicUrlResponse musicUrlResult = (MusicUrlResponse) baseOutDo;
                if (musicUrlResult.getData() != null) {
                    // Only non-null data is cached, and the cache is written before the listener
                    // is notified.
                    saveCache(musicUrlResult.getData());
                    mListener.onSuccess(musicUrlResult.getData());
                } else {
                    mListener.onFail(response.getRetCode(), "getData is null");
                }
            } else {
                // The payload was not a MusicUrlResponse, so the failure carries the ret code plus
                // the full response text.
                mListener.onFail(response.getRetCode(), "success data == null," + response.toString());
            }

        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        super.onSystemError(requestType, response, requestContext);
        // System errors and business errors go to MaterialErrorHandler, each with its own code
        // string, so the listener can tell them apart.
        MaterialErrorHandler.handleError(mListener, response, "system_error_response_null");
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        super.onError(requestType, response, requestContext);
        MaterialErrorHandler.handleError(mListener, response, "error_response_null");
    }
}
