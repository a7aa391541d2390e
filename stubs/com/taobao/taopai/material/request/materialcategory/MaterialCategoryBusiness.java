// Stand-in for the Taopai material SDK's material_category request: sent over MTOP as mtop.alibaba.tspeditor.material.category.list (a chosen name); a
// failure goes to the listener.
package com.taobao.taopai.material.request.materialcategory;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.taopai.material.request.base.BaseMaterialBusiness;
import com.taobao.taopai.material.request.base.MaterialErrorHandler;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MaterialCategoryBusiness extends BaseMaterialBusiness<Object> {
    private final CategoryListParams mParams;
    private ICategoryListListener mListener;
    private RemoteBusiness mRemoteBusiness;

    public MaterialCategoryBusiness(CategoryListParams params, ICategoryListListener listener) {
        super(params);
        mParams = params;
        mListener = listener;
    }

    @Override
    public void requestNet() {
        Map<String, Object> data = new HashMap<>();
        data.put("bizLine", mParams.getBizLine());
        data.put("bizScene", mParams.getBizScene());
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alibaba.tspeditor.material.category.list");
        request.setVersion("1.0");
        request.setData(JSON.toJSONString(data));
        mRemoteBusiness = RemoteBusiness.build(request);
        mRemoteBusiness.registeListener(this);
        mRemoteBusiness.startRequest();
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
    }

    @Override
    protected String getUtRequestKey() {
        return "material_category";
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
