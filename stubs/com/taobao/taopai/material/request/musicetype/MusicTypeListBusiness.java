// Stand-in for the Taopai material SDK's music_type_list request: sent over MTOP as mtop.alibaba.tspeditor.material.music.category (a name chosen in the
// pattern of the music detail/like requests); answers go to the listener, good pages are cached.
package com.taobao.taopai.material.request.musicetype;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.filecache.PathConfig;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;
import com.taobao.taopai.material.bean.MusicTypeBean;
import java.util.List;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MusicTypeListBusiness extends BaseMaterialBusiness<List<MusicTypeBean>> {
    public static final String API_NAME = "mtop.alibaba.tspeditor.material.music.category";
    private final MusicTypeListParams mParams;
    private final IMusicTypeListListener mListener;
    private RemoteBusiness mRemoteBusiness;

    public MusicTypeListBusiness(MusicTypeListParams params, IMusicTypeListListener listener) {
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
        mRemoteBusiness.startRequest(MusicTypeListResponse.class);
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
        return dir.isEmpty() ? null : dir + "music_type_list";
    }

    @Override
    protected List<MusicTypeBean> parseCacheData(String data) {
        return JSON.parseArray(data, MusicTypeBean.class);
    }

    @Override
    protected void handleCacheLoaded(List<MusicTypeBean> data) {
        if (mListener != null) {
            mListener.onSuccess(data);
        }
    }

    @Override
    protected String getUtRequestKey() {
        return "music_type_list";
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
        super.onSuccess(requestType, response, outDo, requestContext);
        if (mListener == null) {
            return;
        }
        if (response == null) {
            mListener.onFail("success_response_null", "");
        } else if (outDo instanceof MusicTypeListResponse && outDo.getData() != null) {
            List<MusicTypeBean> list = ((MusicTypeListResponse) outDo).getData();
            saveCache(list);
            mListener.onSuccess(list);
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
