// Stand-in for the Taopai material SDK's music_list request: sent over MTOP as mtop.alibaba.tspeditor.material.music.list (a name chosen in the
// pattern of the music detail/like requests); answers go to the listener, good pages are cached.
package com.taobao.taopai.material.request.musiclist;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;
import com.taobao.taopai.material.bean.MusicListBean;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicListBusiness extends BaseMaterialBusiness<MusicListBean> {
    public static final String API_NAME = "mtop.alibaba.tspeditor.material.music.list";
    private final MusicListParams mParams;
    private final IMusicListListener mListener;
    private RemoteBusiness mRemoteBusiness;

    public MusicListBusiness(MusicListParams params, IMusicListListener listener) {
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
        data.put("category", mParams.getCategory());
        data.put("pageNo", mParams.getPageNo());
        data.put("pageSize", mParams.getPageSize());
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
        mRemoteBusiness.startRequest(MusicListResponse.class);
    }

    @Override
    public void cancel() {
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }
    }

    @Override
    protected String getCacheFilePath() {
        String dir = PathConfig.getMaterialResponseCachePath();
        return dir.isEmpty() ? null : dir + "music_list_" + mParams.getCategory() + "_" + mParams.getPageNo();
    }

    @Override
    protected MusicListBean parseCacheData(String data) {
        return JSON.parseObject(data, MusicListBean.class);
    }

    @Override
    protected void handleCacheLoaded(MusicListBean data) {
        if (mListener != null) {
            mListener.onSuccess(data);
        }
    }

    @Override
    protected String getUtRequestKey() {
        return "music_list";
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
        super.onSuccess(requestType, response, outDo, requestContext);
        if (mListener == null) {
            return;
        }
        if (response == null) {
            mListener.onFail("success_response_null", "");
        } else if (outDo instanceof MusicListResponse && outDo.getData() != null) {
            MusicListBean bean = ((MusicListResponse) outDo).getData();
            saveCache(bean);
            mListener.onSuccess(bean);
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
